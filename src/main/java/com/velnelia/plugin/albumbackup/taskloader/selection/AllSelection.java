/*
 * Applies no filter: a null clause and null args select all rows under Android's query convention,
 * and it is always valid.
 */
package com.velnelia.plugin.albumbackup.taskloader.selection;

public class AllSelection implements Selection {

    @Override
    public String getWhereClause() {
        return null;
    }

    @Override
    public String[] getWhereArgs() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
