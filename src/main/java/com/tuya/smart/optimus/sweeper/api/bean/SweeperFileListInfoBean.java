/*
 * Describes one voice pack in the list. SweeperFileDownload.getFileList maps the cloud's JSON
 * array to these beans, one bean for each element.
 */
package com.tuya.smart.optimus.sweeper.api.bean;

/**
 * One voice pack of a device; status 2 means it is the pack on the device.
 */
public class SweeperFileListInfoBean {
    /**
     * This is the value to pass as fileId to confirmDownload.
     */
    private long id;
    private String name;
    private String imgUrl;
    /**
     * The image and audition URLs are kept as given; nothing here fetches them.
     */
    private String auditionUrl;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAuditionUrl() {
        return auditionUrl;
    }

    public void setAuditionUrl(String auditionUrl) {
        this.auditionUrl = auditionUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
