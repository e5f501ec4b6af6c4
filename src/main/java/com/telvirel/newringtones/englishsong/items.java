/*
 * Plain holder for two int values, textname and fileraw. Both are set in the constructor and can
 * be read or replaced through the getters and setters.
 */
package com.telvirel.newringtones.englishsong;

public class items {
    private int textname;
    private int fileraw;

    public items(int textname,int fileraw){
        this.textname=textname;
        this.fileraw=fileraw;
    }

    /**
     * Returns the textname field.
     */
    public int getTextname() {
        return textname;
    }

    public void setTextname(int textname) {
        this.textname = textname;
    }

    public int getFileraw() {
        return fileraw;
    }

    public void setFileraw(int fileraw) {
        this.fileraw = fileraw;
    }
}
