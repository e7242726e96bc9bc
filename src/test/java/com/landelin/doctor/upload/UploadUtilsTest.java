package com.landelin.doctor.upload;

import com.garronor.doctor.provider.dal.pojo.UploadItem;
import com.garronor.doctor.provider.model.upload.UploadItemRequest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** An upload is named by the MD5 of its path and found again by its path and type. */
public class UploadUtilsTest {

    @Test
    public void nameAndIdOfAnUpload() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UploadUtilsKt.hashName("abc"));
        assertEquals("/a.jpg&1", UploadUtilsKt.uid("/a.jpg", 1));
        // The item made from a request is found again under the same id.
        UploadItemRequest request = new UploadItemRequest();
        request.setPath("/a.jpg");
        request.setType(1);
        UploadItem item = UploadUtilsKt.toItem(request);
        assertEquals(UploadUtilsKt.uid("/a.jpg", 1), item.getUid());
        assertEquals("/a.jpg", item.getPath());
    }
}
