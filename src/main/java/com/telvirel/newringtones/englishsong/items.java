package com.telvirel.newringtones.englishsong;

/**
 * Holds two int values passed in at construction, one per entry.
 */
public class items {
    private int file_name;
    private int fileraw;

    public items(int file_name,int fileraw){
        this.file_name=file_name;
        this.fileraw=fileraw;
    }

    /**
     * Returns the file_name field.
     */
    public int getTextname() {
        return file_name;
    }

    public void setTextname(int textname) {
        this.file_name = textname;
    }

    public int getFileraw() {
        return fileraw;
    }

    public void setFileraw(int fileraw) {
        this.fileraw = fileraw;
    }
}
