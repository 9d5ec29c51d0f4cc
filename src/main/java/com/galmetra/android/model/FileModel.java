/*
 * Holds a path and a name, and can point to another FileModel through file, forming a chain.
 */
package com.galmetra.android.model;

/**
 * @项目名称：com.galmetra.android
 * @类名称：FileModel
 */
public class FileModel {

    public String path;
    public String name;
    public FileModel file;

}
