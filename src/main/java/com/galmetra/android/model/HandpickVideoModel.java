package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class HandpickVideoModel extends CateModel {

    /**
     * id is new; title and list hide CateModel's fields of the same name.
     */
    public String id;
    public String title;
    public List<MovieModel> list;


}
