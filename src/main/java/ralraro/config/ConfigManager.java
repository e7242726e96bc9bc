/*
 * Keeps two persisted configuration sets in the app's private files directory: the WNS set, loaded
 * eagerly at construction, and the business set, loaded lazily on first use. updateConfig decodes
 * incoming sections on a pool thread and merges them into both sets. It saves them, hands snapshot
 * copies to ConfigListener and ConfigStore, and broadcasts to Observers. wnsLock guards wnsConfig
 * and busiLock guards busiConfig. Each set is serialized by ConfigData in a fixed field order that
 * loading must read back identically.
 */
package ralraro.config;

import android.content.Context;
import android.util.Log;

import ralraro.debug.DebugLog;
import ralraro.log.Logger2;
import ralraro.thread.ThreadPool;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.base.util.MapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;

public class ConfigManager extends Observable {
    private static ConfigManager instance;
   
    private ConfigData wnsConfig;
    private ConfigData busiConfig;
    ConfigListener listener = null;
    ConfigStore store = null;
    String busiFileName = "wns_configBusiV" + 1;
    String wnsFileName = "wns_configWnsV" + 1;
    Context appContext = null;
    static {
        instance = new ConfigManager();
    }
    /**
     * listener and store are created before initContext because loading the WNS config dispatches
     * to both.
     */
    private ConfigManager() {
        long start = System.currentTimeMillis();
        listener = new ConfigListener();
        store = new ConfigStore();
        initContext();
        DebugLog.print("ConfigManager init=" + (System.currentTimeMillis() - start));
    }
    public static ConfigManager getInstance() {
        return instance;
    }

    public void initContext() {
        appContext = Global.getContext();
        loadWnsConfig();
    }
    private Object wnsLock = new Object();
    /**
     * A missing or unreadable file leaves an empty ConfigData, so wnsConfig is never null after
     * this runs.
     */
    private void loadWnsConfig() {
        Map dispatchMap = null;
        synchronized (wnsLock) {
            wnsConfig = loadConfig(wnsFileName, appContext);
            if (null != wnsConfig) {
                // The copy is taken inside the lock so the dispatch below, done after releasing
                // it, works on a snapshot rather than the live sections.
                dispatchMap = copyMap(wnsConfig.sections);
                Logger2.info("ConfigManager", "config file exists!");

            } else {              
                wnsConfig = new ConfigData();
                Logger2.warn("ConfigManager", "config file not exists!");
            }
        }
        dispatchConfig(dispatchMap);
    }
    
    private Object busiLock = new Object();
    /**
     * busiLock is reentrant, so callers that already hold it, such as updateConfig and getBusiMap,
     * may call this safely.
     */
    private void ensureBusiConfig() {
        synchronized (busiLock) {
            if (busiConfig == null) {
                loadBusiConfig();                
            }
        }
    }
    private void loadBusiConfig() {
        synchronized (busiLock) {
            busiConfig = loadConfig(busiFileName, appContext);
            if (null != busiConfig) {
                Logger2.info("ConfigManager", "busi config file exists!");
            } else {
                busiConfig = new ConfigData();
                Logger2.warn("ConfigManager", "busi config file not exists!");
            }
        }
        
    }
    
    public String getWnsName() {
        synchronized (wnsLock) {
            return wnsConfig.name;
        }
    }
    public int getWnsMode() {
        synchronized (wnsLock) {
            return wnsConfig.mode;
        }
    }
    
    /**
     * loadConfig，此接口不加锁
     * 
     * @param cfgFile 文件名
     * @param context android.content.Context
     */
    public ConfigData loadConfig(String cfgFile, Context context) {        
        // Returns null when either argument is null, the file is absent, reading throws, or the
        // stored version is not 2; callers substitute an empty ConfigData in that case.
        ConfigData cfg = null;
        FileInputStream infile = null;
        try {
            if ((null == cfgFile) || (null == context)) {
                return cfg;
            }

            // Existence is checked first because openFileInput throws FileNotFoundException for a
            // missing file.
            String path = context.getFilesDir().getAbsolutePath()+File.separator+cfgFile;

            File file = new File(path);
            if (file.exists() == false) {
                return cfg;
            }

            infile = context.openFileInput(cfgFile);
            if (infile == null) {
                return cfg;
            }

            cfg = new ConfigData();
            ObjectInput objin = new ObjectInputStream(new BufferedInputStream(infile));

            cfg.readExternal(objin);

            int versionCode = -1;
            try {
                versionCode = cfg.versionCode;
            } catch (Exception e) {
                cfg = null;
                Logger2.error("ConfigManager", "read config version code fail");
                return cfg;
            }
            // Only files whose stored versionCode equals 2 are accepted; any other value discards
            // the whole loaded object.
            if (versionCode != 2) {
                cfg = null;
                Logger2.error("ConfigManager", "config versionCode not match, savedCode=" + versionCode + ", expected versionCode=2");
            }
        } catch (Exception e) {
            Log.e("ConfigManager", "loadConfig fail", e);
            cfg = null;
        } finally {
            if (infile != null) {
                try {
                    infile.close();
                } catch (IOException ignore) {
                    Logger2.error("ConfigManager", "loadConfig fail", ignore);
                }
            }
        }
        return cfg;
    }
    
    /**
     * Returns at once; the work runs on a ThreadPool thread. Null or empty data does nothing. Each
     * value in data must be a byte[] holding an encoded UniAttribute.
     */
    public void updateConfig(final String name, final int mode, final Map data) {
        if ((null == data) || data.isEmpty()) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //解码
                Map configMap = decodeConfig(data);

                // name and mode are set on both sets even when configMap is null.
                synchronized (wnsLock) {
                    wnsConfig.mode = mode;
                    wnsConfig.name = name;
                    mergeWnsConfig(configMap);
                }

                Map busiMap;
                synchronized (busiLock) {
                    // The business set may not have been loaded yet if nothing has read it before
                    // this update.
                    ensureBusiConfig();
                    busiConfig.mode = mode;
                    busiConfig.name = name;
                    mergeConfig(configMap, busiFileName, busiConfig);
                    busiMap = copyMap(busiConfig.sections);
                }
                // Only the business snapshot is dispatched and broadcast; the WNS merge is
                // persisted but not dispatched here.
                dispatchConfig(busiMap);

                //广播通知
                notifyChanged(busiMap);
            }
        }); 
    }

    /** 只把wns自身的几个区段合并进wnsConfig，并保存到文件 */
    private void mergeWnsConfig(Map configMap) {
        if ((configMap == null) || configMap.isEmpty()) {
            return;
        }
        // Only these named sections are copied into the WNS set; every decoded section, these
        // included, also goes into the business set. The WNS file is rewritten on every call that
        // reaches this point, whether or not anything changed.
        mergeSection("LoginState", (Map) configMap.get("LoginState"), wnsConfig);
        mergeSection("WNSSettting", (Map) configMap.get("WNSSettting"), wnsConfig);
        mergeSection("TraceLog", (Map) configMap.get("TraceLog"), wnsConfig);
        mergeSection("TraceLog", (Map) configMap.get("TraceLog"), wnsConfig);
        mergeSection("WNSServerList", (Map) configMap.get("WNSServerList"), wnsConfig);
        mergeSection("WifiOptimalSer", (Map) configMap.get("WifiOptimalSer"), wnsConfig);
        saveConfig(wnsFileName, wnsConfig);
    }

    /** 把每个区段的UniAttribute字节解码成Map */
    private Map decodeConfig(Map data) {
        if ((data == null) || data.size() == 0) {
            return null;
        }
        // The capacity is sized to avoid rehashing at the default 0.75 load factor. For example, 3
        // sections give 3 / 0.75 + 1 = 5.
        Map result = new HashMap((int) (data.size() / 0.75) + 1);
        Iterator iter = data.keySet().iterator();
        while (iter.hasNext()) {
            String sectionKey = (String) iter.next();
            UniAttribute attribute = new UniAttribute();
            attribute.setEncodeName("UTF-8");
            attribute.decode((byte[]) data.get(sectionKey));
            // Sections that decode to nothing are skipped. Entries with a null value are dropped,
            // and a section left with no entries is omitted from the result.
            if (attribute.isEmpty()) {
                continue;
            }
            Map sectionMap = new HashMap((int) (attribute.size() / 0.75) + 1);
            for (String key : attribute.getKeySet()) {
                if (attribute.get(key) != null) {
                    sectionMap.put(key, attribute.get(key));
                }
            }
            if (!sectionMap.isEmpty()) {
                result.put(sectionKey, sectionMap);
            }
        }
        return result;
    }
    
    /**
     * The listener is updated before the store, and both receive the same map instance.
     */
    private void dispatchConfig(Map newMap) {
        if ((newMap == null) || newMap.isEmpty()) {
            return;
        }
        listener.update(newMap);
        store.update(newMap);
    }

    public void mergeConfig(final Map srcMap, String fileName, ConfigData data) {
        // 合并config，有改动时保存到文件

        if (null == srcMap) {

            return;
        }
        // The file is written only when at least one non-empty section was merged, even if the
        // merged values equal the stored ones.
        boolean needSave = mergeMaps(srcMap, data);
        if (needSave)
            saveConfig(fileName,data);
       
    }
    
    /**
     * saveConfig,此接口不加锁
     * 
     * @param fileName 文件名
     * @param ej 要保存的数据
     */
    private void saveConfig(String fileName, Externalizable ej) {
        // Failures are logged, not thrown, so a caller cannot tell whether the file was written. A
        // null appContext means nothing is written.
        ObjectOutputStream oos = null;
        try {
            Logger2.info("ConfigManager", "saving cfg to file " + fileName);
           
            if (appContext == null) {
                
                return;
            }


            // MODE_PRIVATE replaces any existing file with the same name rather than appending to
            // it.
            FileOutputStream foutfile = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(new BufferedOutputStream(foutfile));

            ej.writeExternal(oos);

        
           
        } catch (Exception e) {

            Logger2.error("ConfigManager", "saveConfig fail", e);

        } finally {
            if (oos != null) {
                try {
                    // Closing the object stream flushes the buffered bytes and closes the
                    // underlying file stream.
                    oos.close();
                } catch (IOException ignore) {
                    Logger2.error("ConfigManager", "saveConfig fail", ignore);
                }
            }
        }

    }
    /**
     * Returns false without merging when either map is null; otherwise returns true if any single
     * section merge returned true.
     */
    private boolean mergeMaps(Map maps, ConfigData data) {
        // merge send configs into target configs

        boolean needSave = false;

        if (data.sections == null || maps == null) {
            return false;
        }

        Iterator iter = maps.keySet().iterator();
        while (iter.hasNext()) {
            String sectionKey = (String) iter.next();
            // 获取需要融入的sectionMap
            Map sectionMap = (Map) maps.get(sectionKey);
            if (mergeSection(sectionKey, sectionMap,data)) {
                needSave = true;

            }
        }

        return needSave;
    }

    /************************************************************************
     * mergeSection
     * 
     * @param sectionName String
     * @param dstSectionMap Map 需要合并的Section
     */
    private boolean mergeSection(String sectionName, Map dstSectionMap, ConfigData data) {
        // merge a section into target config

        boolean ret = true;
        // A null or empty incoming section is ignored and reported as no change.
        if ((null == data.sections) || (null == dstSectionMap) || dstSectionMap.isEmpty()) {
            ret = false;
            return ret;
        }

        // 获取存储的SectionMap
        Map srcSectionMap = (Map) data.sections.get(sectionName);
        // Incoming keys overwrite stored ones, and stored keys absent from the incoming map
        // survive. For example, stored {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
        if (null != srcSectionMap) {
            // 如果存在则将两者值合并
            srcSectionMap.putAll(dstSectionMap);
        } else {
            // 否则就增加一个SectionMap
            Map newSectionMap = new HashMap(dstSectionMap.size() * 4 / 3 + 1);
            newSectionMap.putAll(dstSectionMap);
            data.sections.put(sectionName, newSectionMap);

        }

        return ret;
    }
    public void notifyChanged(Map map) {
        try {
            // Without setChanged, Observable.notifyObservers would skip every observer.
            setChanged();
            notifyObservers(map);
        } catch (Exception e) {
            Logger2.error("ConfigManager", "notifyUpdateConfig fail!", e);
        }
    }
    public ConfigListener getListener() {
        return listener;
    }
    public ConfigStore getStore() {
        return store;
    }
    /** 获取业务模块的配置列表 */
    public Map getBusiMap() {
        
       synchronized (busiLock) {
           ensureBusiConfig();
           // Callers receive a copy, so changing it does not alter the stored business config or
           // its file.
           return copyMap(busiConfig.sections);
       }
    }
    
     /** 返回不带ConfigData的配置列表 */
    private Map copyMap(Map origin) {
        // Returns null for a null or empty map. The outer map and each section map are new, but
        // the values inside are the same objects. Empty or null sections are left out of the copy.
        Map backupMap = null;
        if ((origin == null) || origin.isEmpty()) {
            return null;
        }
        backupMap = new HashMap();
        Iterator childIter = origin.entrySet().iterator();
        Entry childEntry = null;
        Map backupChild = null;
        while (childIter.hasNext()) {
            childEntry = (Entry) childIter.next();
            Map child = (Map) childEntry.getValue();
            if ((child == null) || child.isEmpty()) {
                continue;
            }
            backupChild = new HashMap();
            backupChild.putAll(child);
            backupMap.put(childEntry.getKey(), backupChild);
        }
        
        return backupMap;
    }
    /************************************************************************
     * ConfigData内置类，负责保存配置的数组
     */
    private final static class ConfigData implements Externalizable {
        int mode = 0;
        String name = null;
        /**
         * Written with every save, this is the value loadConfig compares against 2 on reload.
         */
        int versionCode = 2;
        ConfigData() {
            sections = new HashMap();
            name = "";
            mode = 0;
            
        }

        /** 数据区 */
        Map sections;

        /**
         * The read order must mirror writeExternal exactly: mode, versionCode, name, section
         * count, then for each section its key, entry count and key/value pairs.
         */
        public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
            // 从流中恢复sections
            int count = 0;
            mode = input.readInt();
            versionCode = input.readInt();
            name = input.readUTF();
            // 每个区段有一个map
            int length = input.readInt();
            // A section count outside 1 to 999 reads no sections at all, leaving sections empty.
            if (length > 0 && length < 1000) {
                Map elementMap = null;
                while (--length >= 0) {
                    String elementKey = input.readUTF();
                    int elementLength = input.readInt();
                    // For a section with 0 or 1000+ entries its entries are read and dropped, and
                    // no map is stored under this key.
                    elementMap = null;
                    if (elementLength > 0 && elementLength < 1000) {
                        elementMap = MapUtils.newMap();
                        while (--elementLength >= 0) {
                            // 装载值
                            elementMap.put(input.readUTF(), input.readObject());
                            count++;
                        }
                    } else {
                        while (--elementLength >= 0) {
                            input.readUTF();
                            input.readObject();
                        }
                    }

                    if ((elementKey != null) && (elementMap != null)) {
                        sections.put(elementKey, elementMap);
                    }
                }
            }
            Logger2.info("ConfigManager", "read cfg.size " + count);
        }

        /**
         * The count is taken from sections.size() before iterating, so sections must not change
         * between that call and the end of the loop; callers hold the relevant lock.
         */
        public void writeExternal(ObjectOutput output) throws IOException {
            int count = 0;
            output.writeInt(mode);
            output.writeInt(versionCode);
            output.writeUTF(name);
            // 存储每个区段的个数
            int length = sections.size();
            output.writeInt(length);
            // 存储每个区段，对于区段的名字，要写其utf串以及对应的map
            if (length > 0) {
                Iterator iter = sections.entrySet().iterator();

                while (iter.hasNext()) {
                    // 获取Key和Element
                    Entry elementEntry = (Entry) iter.next();
                    String elementKey = (String) elementEntry.getKey();
                    Map elementMap = (Map) elementEntry.getValue();
                    // 存储key
                    output.writeUTF(elementKey);

                    // A null section is written with length 0, which readExternal skips, so that
                    // key disappears on the next load.
                    if (elementMap == null) {
                        // 如果map是null，写长度0
                        output.writeInt(0);
                    } else {
                        // 存储区段内的内容，先写每个区段内容个数，然后每个element中
                        // 先存储其key，再存储其value
                        output.writeInt(elementMap.size());
                        Iterator elementIter = elementMap.entrySet().iterator();
                        while (elementIter.hasNext()) {
                            Entry lastEntry = (Entry) elementIter.next();
                            output.writeUTF((String) lastEntry.getKey());
                            // Values go through writeObject, so each must be Serializable;
                            // otherwise the exception is caught and logged in saveConfig.
                            output.writeObject(lastEntry.getValue());
                            count++;
                        }
                    }
                }
            }
            Logger2.info("ConfigManager", "save cfg.size " + count);
        }
    }
}
