/*
 * Base parser that deserializes a packet's data field and writes it to the table matching the
 * stanza's data type, with hooks subclasses override to take over. parseDataPacket calls
 * onPreParse first, where true ends processing, then preParse, which is true when the stanza has
 * no data type. It then deserializes an array or a single object and calls onPacketDeserialized;
 * true saves the last-updated time and skips storage. Otherwise it writes through writeDB, saves
 * the last-updated time and calls onPacketStored.
 */
package com.landelin.service.ws.toolbox.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.service.ws.Stanza;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据包解析器
 * 
 * 
 */
public class PacketParser  {
	
	private static final String TAG = PacketParser.class.getSimpleName();

    /**
     * Holds the packet being parsed between steps. It is reset to null only when the try block
     * completes. The early returns after onPacketDeserialized, and a true result from onPreParse
     * or preParse, leave it pointing at the last packet.
     */
    private Packet mPacket;

    /**
     * 解析数据包，
     * 
     * @param packet 解析后的数据包
     * @param packetObj 原始数据包
     */
	public final void parseDataPacket(Packet packet, JsonObject packetObj) {
        mPacket = packet;
        Logger.d(TAG, "Process packet: " + packet.getStanza());
        Stanza stanza = Stanza.of(packet.getStanza());
        if (!onPreParse(packet, packetObj)) { // 扩展方法，如果返回false请继续执行以下操作
            if (!preParse(packet, stanza)) {
                Logger.d(TAG, "Stanza data not empty.");
                // Any exception from deserializing, the DAO lookup or writing is logged below and
                // swallowed; the last-updated time is then not saved and onPacketStored is not
                // called.
                try {
                    if (stanza.isArray()) {
                        // JsonArray转List，并写入表
                        List<Serializable> serializables = deserializedPacketArray(packetObj, stanza);
                        mPacket.setData((Serializable) serializables); // 反序列化后的数据写入packet
                        if (onPacketDeserialized(mPacket)) { // 反序列化完回调
                            // Even when a subclass takes over storage, the packet's last-updated
                            // time is still saved.
                            ApplicationManager.saveCommonLastUpdated(packet.getUpdated());
                            return;
                        }
                        // 数据库数据保存
                        XDao dao = DatabaseHelper.getXDao(
                                DaoAlias.getDaoAliasByModelClazz(
                                        packet.getStanza().getTypeOfData()
                                )
                        );
                        // Every item uses the packet's single operation. A failure part way leaves
                        // earlier items written and skips the rest, the last-updated save and
                        // onPacketStored.
                        for (Serializable data : serializables) {
                            writeDB(packet.getOperation(), dao, data);
                        }
                        ApplicationManager.saveCommonLastUpdated(packet.getUpdated());
                        onPacketStored(mPacket); // 写入表完成时回调
                    } else {
                        // JsonObject转Object，并写入表
                        Serializable data = deserializedPacket(packetObj, stanza);
                        // deserializedPacket has already put the object on mPacket, so the hook
                        // can read it with getData.
                        if (onPacketDeserialized(mPacket)) {
                            ApplicationManager.saveCommonLastUpdated(packet.getUpdated());
                            return;
                        }
                        // 数据库数据保存
                        XDao dao = DatabaseHelper.getXDao(
                                DaoAlias.getDaoAliasByModelClazz(
                                        packet.getStanza().getTypeOfData()
                                )
                        );
                        writeDB(packet.getOperation(), dao, data);
                        ApplicationManager.saveCommonLastUpdated(packet.getUpdated());
                        onPacketStored(mPacket);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                mPacket = null;
            }
        }
	}

    /**
     * 将JsonArray格式反序列化为Object
     */
    private List<Serializable> deserializedPacketArray(final JsonObject packetObj, Stanza stanza) {
        // getAsJsonArray gives null when the field is absent; iterating it then throws, and
        // parseDataPacket logs that.
        JsonArray dataArray = packetObj.getAsJsonArray(stanza.getFieldName());
        List<Serializable> serializables = new ArrayList<Serializable>();
        for (JsonElement dataElement : dataArray) {
            // 反序列化
            Serializable data = (Serializable) GsonHelper.getGsonInstance().fromJson(dataElement, stanza.getTypeOfData());
            serializables.add(data);
        }
        return serializables;
    }

    /**
     * 将JsonObject格式反序列化为Object
     */
    private Serializable deserializedPacket(final JsonObject packetObj, Stanza stanza) {
        Serializable data = null;
        try {
            // 反序列化
            data = (Serializable) GsonHelper.getGsonInstance().fromJson(
                    packetObj.getAsJsonObject(stanza.getFieldName()),
                    stanza.getTypeOfData()
            );
            // The single-object path stores its result on mPacket here, while the array path sets
            // it in parseDataPacket.
            mPacket.setData(data);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Rethrown after printing, so parseDataPacket's catch logs it again and nothing is
            // stored.
            throw e;
        }
        return data;
    }

    /**
     * 扩展方法，如果返回false请继续执行以下操作，否则停止执行以下操作
     */
    protected boolean onPreParse(Packet packet, JsonObject packetObj) {
        // The default false lets every packet go through the full default processing.
        return false;
    }

    protected boolean preParse(Packet packet, Stanza stanza) {
        // Only logs the value; nothing is saved in this method.
        Logger.d(TAG, "Save last updated: " + packet.getUpdated());

        // A stanza without a data type has nothing to deserialize, so true ends processing with no
        // data stored and no last-updated time saved.
        if (stanza.getTypeOfData() == null) {
            Logger.d(TAG, "Stanza data is empty.");
            return true;
        } else {
            // The last-updated time is saved by parseDataPacket once the data has been handled.
            return false;
        }
    }

    /**
     * 将反序列化后的数据包写入数据库
     * @throws java.sql.SQLException
     */
    private void writeDB(Request.Operation operation, XDao dao, Serializable data) throws SQLException {
        // DELETE and UPDATE map to their DAO calls. Any other operation, including null, goes to
        // createOrUpdate.
        if (operation == Request.Operation.DELETE) {
            dao.delete(data);
        } else if (operation == Request.Operation.UPDATE) {
            dao.update(data);
        } else {
            dao.createOrUpdate(data);
        }
    }

    /**
     * 写入表完成后回调方法
     */
    protected void onPacketStored(Packet packet) {

    }

    /**
     * 反序列化完成后回调方法，如果返回true，停止后面执行的操作
     */
    protected boolean onPacketDeserialized(Packet packet) {
        // The default false continues to storage.
        return false;
    }
}
