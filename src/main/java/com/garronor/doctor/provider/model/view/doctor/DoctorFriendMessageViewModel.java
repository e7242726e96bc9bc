/*
 * Adds a lazily parsed content cache to a friend message. The message's JSON content is decoded
 * with Gson on the first request and the result is reused afterwards.
 */
package com.garronor.doctor.provider.model.view.doctor;

import com.google.gson.Gson;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.model.interfaces.Cacheable;
import com.garronor.doctor.provider.model.interfaces.Previewable;

import java.util.Locale;

public class DoctorFriendMessageViewModel extends FriendMessage
    implements Cacheable, Previewable{
    private static final String TAG = DoctorFriendMessageViewModel.class.getSimpleName();

    public DoctorFriendMessageViewModel() {
        super();
    }
    public DoctorFriendMessageViewModel(FriendMessage other) {
        super(other);
    }

    private Object cache;

    /**
     * The cache is filled on the first call using the class given then; later calls return that
     * same object whatever class they pass, so a message should always be read with one content
     * class.
     */
    @Override
    public <T> T getCacheContent(Class<T> clazz) {
        if (cache == null)
            cache = new Gson().fromJson(getContent(), clazz);
        try {
            return (T) cache;
        } catch (Exception e){
            throw new ClassCastException(String.format(Locale.CHINA, "Cannot cast to message type %d to class %s", getType(), clazz.getSimpleName()));
        }
    }

}
