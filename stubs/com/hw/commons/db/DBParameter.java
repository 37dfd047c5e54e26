// Stand-in for an outside class that can't be had: one value of a parameterised database statement.
package com.hw.commons.db;

public class DBParameter {
    private final Object value;

    public DBParameter(String value) {
        this.value = value;
    }

    public DBParameter(float value) {
        this.value = value;
    }

    public DBParameter(int value) {
        this.value = value;
    }
}
