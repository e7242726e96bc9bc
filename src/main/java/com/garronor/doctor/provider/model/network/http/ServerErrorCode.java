/*
 * Maps named server error cases to numeric codes; getCode returns the number that each constant
 * passes to its constructor.
 */
package com.garronor.doctor.provider.model.network.http;

public enum ServerErrorCode {

    /**
     * 默认值，填充无意义值，使服务端错误code不冲突
     */
    DEFAULT(-3658),

    /**
     * 未认证
     */
    NOT_CERTIFY(202),

    /**
     * 未添加不能发送离线消息
     */
    FRIEND_NOT_EXIST(400),

    /**
     * 没有科室
     */
    NO_DEPART_YET(603)
    ;

    private int code;

    ServerErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
