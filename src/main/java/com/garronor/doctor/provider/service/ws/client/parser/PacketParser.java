/*
 * Turns the JSON payload of an incoming packet into typed data and writes that data to the local
 * database, with hook methods that subclasses override for work specific to one stanza.
 * parseDataPacket runs a short Rx chain. It first saves the packet's updated timestamp, but only
 * once InitOverParser.isOver is set. It then deserializes either an array field or a single object
 * field named by the stanza and stores the result on the packet with setData. writeToDB picks a
 * DAO from the stanza's data type and, between onPreStorePacket and onPacketStored, deletes,
 * updates or creates-or-updates each item according to the packet's operation.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * Packet deserialization、deposit are executed here
 *
 */
public class PacketParser {

    private static final String TAG = "PacketParser";
    /**
     * One Gson instance from GsonHelper is shared by every parser and subclass, so all of them use
     * the same type adapters.
     */
    private static Gson GSON = GsonHelper.getGsonInstance();

    /**
     * No scheduler is set on the chain, so both doOnNext steps run on the thread that calls this
     * method, inside subscribe(); by the time this returns, the packet's data is set or has been
     * left unset.
     */
    public final void parseDataPacket(final Packet packet, final JsonObject jsonObjectData) {

        Observable
                .just(new Pair<>(packet, jsonObjectData))

                // 存储最新时间戳
                .doOnNext(new Action1<Pair<Packet, JsonObject>>() {
                    @Override
                    public void call(Pair<Packet, JsonObject> packetJsonObjectPair) {
                        // Until InitOverParser.isOver becomes true, no timestamp is saved, however
                        // many packets pass through.
                        if(InitOverParser.isOver){
                            ApplicationManager.saveCommonLastUpdated(packetJsonObjectPair.first.getUpdated());
                        }
                    }
                })

                // deserialize 序列化数据
                .doOnNext(new Action1<Pair<Packet, JsonObject>>() {
                    @Override
                    public void call(Pair<Packet, JsonObject> packetJsonObjectPair) {
                        final Stanza stanza = packetJsonObjectPair.first.getStanza();
                        try {
                            // Array stanzas read a JSON array and produce a List; all others read
                            // a single JSON object.
                            if (stanza.isArray()) {
                                deserializedPacketArray(packetJsonObjectPair.first, packetJsonObjectPair.second, stanza);
                            } else {
                                deserializedPacket(packetJsonObjectPair.first, packetJsonObjectPair.second, stanza);
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                        }
                    }
                })
                .timeout(10, TimeUnit.SECONDS)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w(TAG, throwable);
                    }
                })
                .subscribe();
    }

    /**
     * deserialized a packet array
     */
    final void deserializedPacketArray(final Packet packet,
                                       final JsonObject jsonObjectData,
                                       final Stanza stanza) {
        // Each element is converted with the stanza's data type; an empty array gives an empty
        // list, which is still set as the packet's data.
        final JsonArray jsonArrayObject = jsonObjectData.getAsJsonArray(stanza.getFieldName());
        final List arrayData = new ArrayList();
        for (JsonElement jsonElemen : jsonArrayObject) {
            final Serializable object = GSON.fromJson(jsonElemen, stanza.getTypeOfData());
            arrayData.add(object);
        }
        // ArrayList is Serializable, so this cast holds, and writeToDB later casts the data back
        // to a List for array stanzas.
        packet.setData((Serializable) arrayData);

    }

    /**
     * deserialized a no-array packet
     */
    final void deserializedPacket(final Packet packet, final JsonObject jsonObjectData, final Stanza stanza) {
        try {
            // The field named by the stanza must be a JSON object; malformed JSON is printed and
            // leaves the packet's data unchanged.
            final Object object = GSON.fromJson(jsonObjectData.getAsJsonObject(stanza.getFieldName()),
                    stanza.getTypeOfData());
            packet.setData((Serializable) object);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * called before the packet is deserialized
     *
     * @return true when the stanza has no data type
     */
    public boolean onDeserializing(final Packet packet, final JsonObject jsonObjectData) {
        // Returns true when the stanza declares no data type, so there is nothing to convert the
        // payload into.
        return packet.getStanza().getTypeOfData() == null;
    }

    /**
     * packet serialization has finished
     */
    public boolean onDeserialized(Packet packet) {
        // The base parser accepts every packet; subclasses return false to reject one.
        return true;
    }


    /**
     * deposit packet
     */
    public void writeToDB(Packet packet) throws Exception {
        // The hook runs before the DAO lookup and the writes, so a subclass can still change the
        // data that gets stored.
        onPreStorePacket(packet);
        // The DAO is chosen by the model class of the stanza's data type through DaoAlias.
        final XDao dao = DatabaseHelper.getXDao(DaoAlias.getDaoAliasByModelClazz(packet.getStanza().getTypeOfData()));
        final Stanza stanza = packet.getStanza();
        final Request.Operation operation = packet.getOperation();
        if (stanza.isArray()) {
            // For array stanzas the data is the List built by deserializedPacketArray; each
            // element is written separately with the same operation.
            final List<Serializable> list = (List<Serializable>) packet.getData();
            for (Serializable object : list) {
                writeToDB(operation, dao, object);
            }
        } else {
            writeToDB(operation, dao, packet.getData());
        }
        onPacketStored(packet);

    }

    /**
     * DELETE maps to delete and UPDATE to update; any other operation, null included, falls
     * through to createOrUpdate.
     */
    private void writeToDB(Request.Operation operation, XDao dao, Serializable object) throws SQLException {
        if (operation == Request.Operation.DELETE) {
            dao.delete(object);
        } else if (operation == Request.Operation.UPDATE) {
            dao.update(object);
        } else {
            dao.createOrUpdate(object);
        }
    }

    /**
     * The base hooks do nothing; subclasses override them to work before and after the writes.
     */
    public void onPreStorePacket(Packet packet) {
    }

    protected void onPacketStored(Packet packet) {

    }
}
