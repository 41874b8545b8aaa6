/*
 * Section item for a sectioned list adapter, built either as a header carrying a title or as a row
 * wrapping one MyMenu.
 */
package com.alnetra.lezhuan.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.Gson;

import java.util.List;

public class MyMenuEnty extends SectionEntity<MyMenu> {
    /**
     * Neither constructor sets this list, so it stays null unless assigned.
     */
    public List<MyMenu> lists;

    public MyMenuEnty(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyMenuEnty(MyMenu myMenu) {
        super(myMenu);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
