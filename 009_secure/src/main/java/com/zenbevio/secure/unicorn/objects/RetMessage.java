package com.zenbevio.secure.unicorn.objects;

/**
 * 日志请求的结果: 是否成功, 及服务端消息.
 */
public class RetMessage {

    private boolean flag;

    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
