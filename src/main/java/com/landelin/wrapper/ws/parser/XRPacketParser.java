/*
 * Turns an incoming packet into model objects and persists them through a fixed chain of hooks
 * that subclasses override. parse runs storeUpdate, onPreParse, onParse, onPreStore and onStore in
 * that order on the calling thread, then hands the packet to onStored on the Android main thread.
 * The packet carries state between the steps: onParse reads the stanza's target class and field
 * name and writes its result with setData, which onPreStore and onStore then read. If either
 * filter returns false the chain ends silently, and any exception thrown along the way is logged
 * rather than passed to the caller.
 */
package com.landelin.wrapper.ws.parser;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class XRPacketParser implements XRParser {

    /**
     * Shared by every instance and subclass; it parses the raw source and maps each JSON element
     * to the stanza's class.
     */
    protected static final Gson GSON = new Gson();

    private static final String TAG = "XRPacketParser";

    @Override
    public void parse(final XRPacket packet) {
        // Observable.just is used without subscribeOn, so every step before observeOn runs
        // synchronously on whatever thread calls parse.
        Observable.just(packet)
                .filter(new Func1<XRPacket, Boolean>() {
                    @Override
                    public Boolean call(XRPacket packet) {
                        // storeUpdate runs for every packet before the pre-parse check, so it also
                        // sees packets that onPreParse later rejects.
                        storeUpdate(packet);
                        return onPreParse(packet);
                    }
                })
                .map(new Func1<XRPacket, XRPacket>() {
                    @Override
                    public XRPacket call(XRPacket packet) {
                        onParse(packet);
                        return packet;
                    }
                })
                .filter(new Func1<XRPacket, Boolean>() {
                    @Override
                    public Boolean call(XRPacket packet) {
                        return onPreStore(packet);
                    }
                })
                .map(new Func1<XRPacket, XRPacket>() {
                    @Override
                    public XRPacket call(XRPacket packet) {
                        onStore(packet);
                        return packet;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XRPacket>() {
                    @Override
                    public void call(XRPacket packet) {
                        // Because of observeOn this runs on the main thread, after storage has
                        // finished and only when both filters passed.
                        onStored(packet);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Exceptions from any hook end up here, and onStored is then not called.
                        XRWrapper.logW(TAG, throwable);
                    }
                });
    }

    /**
     * 预解析.
     *
     * @return 如果返回 false 则行为结束.
     */
    @WorkerThread
    protected boolean onPreParse(XRPacket packet) {
        XRStanza stanza = packet.getStanza();
        // Without a target class there is nothing to deserialize into, so such packets stop here.
        return stanza != null && stanza.getFiledClass() != null;
    }

    /**
     * 解析.
     */
    @WorkerThread
    protected void onParse(XRPacket packet) {
        XRStanza stanza = packet.getStanza();
        JsonElement je = getJsonElement(packet);
        // If the field is absent or there is no source, data is left as it was, and onPreStore
        // will usually end the chain.
        if (je != null) {
            Class filedCLass = stanza.getFiledClass();
            // An array becomes an ArrayList of target-class objects, one per element, so a
            // two-element array gives a two-item list; any other element becomes a single object.
            if (je.isJsonArray()) {
                Collection collection = new ArrayList();
                for (JsonElement jep : je.getAsJsonArray()) {
                    Object object = GSON.fromJson(jep, filedCLass);
                    collection.add(object);
                }
                packet.setData((Serializable) collection);
            } else {
                Object object = GSON.fromJson(je, filedCLass);
                packet.setData((Serializable) object);
            }
        }
    }

    /**
     * 预存储.
     *
     * @return 如果返回 false 则行为结束.
     */
    @WorkerThread
    protected boolean onPreStore(XRPacket packet) {
        // Stops the chain when onParse produced nothing.
        return packet.getData() != null;
    }

    /**
     * 存储.
     */
    @WorkerThread
    protected void onStore(XRPacket packet) {
        XRStanza stanza = packet.getStanza();
        // Only model classes registered in DaoAlias are stored; other classes are skipped without
        // a log.
        DaoAlias alias = DaoAlias.getDaoAliasByModelClazz(stanza.getFiledClass());
        if (alias == null) return;

        try {
            XROperation operation = packet.getOperation();
            XDao dao = DatabaseHelper.getXDao(alias);
            Object object = packet.getData();
            if (dao == null || operation == null || object == null) return;

            // A collection that came from an array payload is written item by item, each with the
            // same operation.
            if (object instanceof Collection) {
                Collection collection = (Collection) object;
                for (Object o : collection) {
                    store(operation, dao, (Serializable) o);
                }
            } else {
                store(operation, dao, (Serializable) object);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Empty hook that runs first for every packet, before any check; subclasses may override it.
     */
    protected void storeUpdate(XRPacket packet) {}

    protected void store(XROperation operation, XDao dao, Serializable serializable) {
        try {
            // CREATE, UPDATE and SAVE_OR_UPDATE all map to createOrUpdate, DELETE deletes, and any
            // other operation does nothing. Errors are caught per item, so one failing row does
            // not stop the rest of a collection.
            switch (operation) {
                case CREATE:
                case UPDATE:
                case SAVE_OR_UPDATE:
                    dao.createOrUpdate(serializable);
                    break;
                case DELETE:
                    dao.delete(serializable);
                    break;
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Empty main-thread hook, reached only after a successful store, for subclasses to react in
     * the UI.
     */
    @UiThread
    protected void onStored(XRPacket packet) {}

    @Nullable
    protected JsonElement getJsonElement(XRPacket packet) {
        JsonObject object = getJsonObject(packet);
        // Picks the member named by the stanza's field name; for example, a field name of items
        // selects the array in {"items":[...]}. It returns null if that member is absent.
        return object != null ? object.get(packet.getStanza().getFieldName()) : null;
    }

    @Nullable
    protected JsonObject getJsonObject(XRPacket packet) {
        // An already parsed sourceObject takes priority, and the raw source string is parsed only
        // when it is absent; a null or empty string gives null.
        JsonObject object = packet.getSourceObject();
        if (object == null) {
            String source = packet.getSource();
            if (!TextUtils.isEmpty(source)) {
                object = GSON.fromJson(source, JsonObject.class);
            }
        }
        return object;
    }

}
