/*
 * Holds a serializable title, content and url, with no accessors declared.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 感谢信
 */
public class Letter implements Serializable {

    private String title;

    private String content;

    private String url;
}
