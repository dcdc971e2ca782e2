/*
 * Supplies a SQL where clause, its bound arguments, and a validity flag.
 */
package com.velnelia.plugin.albumbackup.taskloader.selection;

public interface Selection {

    public String getWhereClause();

    public String[] getWhereArgs();

    public boolean isValid();

}
