// Stand-in for xUtils' query builder (xUtils is replaced here by a small SQLite helper): which
// entity table to read, in which order and how many rows. The stand-in DbUtils turns it into the
// query and checks the column name against the entity's fields.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String orderBy;
    private boolean desc;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Orders by the column of that field name, descending if desc. */
    public Selector orderBy(String columnName, boolean desc) {
        this.orderBy = columnName;
        this.desc = desc;
        return this;
    }

    /** At most that many rows. */
    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public boolean isDesc() {
        return desc;
    }

    /** -1 for no limit. */
    public int getLimit() {
        return limit;
    }
}
