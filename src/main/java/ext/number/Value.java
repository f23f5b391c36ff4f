/*
 * Abstract numeric wrapper around a Number. Subclasses assign the field in their constructors and
 * implement arithmetic, comparison and random draws, each returning an instance of its own type.
 */
package ext.number;

import java.util.Random;

public abstract class Value implements Comparable<Value> {

    /**
     * A single generator is shared by all subclasses and instances for every rand call.
     */
    public static final Random randomGenerator = new Random();

    protected Number value;

    public Number getValue() {
        return this.value;
    }

    /**
     * Stores the Number as given, with no modulus reduction or type conversion, so a ValInt can
     * afterwards hold a Double.
     */
    public void setValue(Number value) {
        this.value = value;
    }

    public double doubleValue() {
        return this.value.doubleValue();
    }

    public int intValue() {
        return this.value.intValue();
    }

    public long longValue() {
        return this.value.longValue();
    }

    public abstract Value add(Value value);

    public abstract Value substract(Value value);

    public abstract Value multiply(Number value);

    public abstract Value opposite();

    public abstract Value rand(Value upperBound);

    public abstract Value rand();

    @Override
    public abstract boolean equals(Object right);

    @Override
    public abstract Value clone();

    @Override
    public abstract String toString();

}
