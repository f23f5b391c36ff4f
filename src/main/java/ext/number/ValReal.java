/*
 * Value backed by a double: each operation reads its operands through doubleValue and returns a
 * new ValReal. The operations follow IEEE floating-point rules for rounding, infinities and NaN.
 * Equality is an exact double comparison, and the bounded random draw excludes its upper end,
 * unlike the draws in the int and long classes.
 */
package ext.number;

public class ValReal extends Value {

    /**
     * Double.MIN_VALUE is the smallest positive double, so MIN_VALUE lies just above zero rather
     * than below it.
     */
    public static final ValReal MIN_VALUE = new ValReal(Double.MIN_VALUE);
    public static final ValReal MAX_VALUE = new ValReal(Double.MAX_VALUE);
    public static final ValReal ZERO = new ValReal(0);

    public ValReal(double value) {
        this.value = value;
    }

    public ValReal(ValReal src) {
        this(src.value.doubleValue());
    }

    @Override
    public ValReal add(Value right) {
        return new ValReal(this.value.doubleValue() + right.value.doubleValue());
    }

    @Override
    public ValReal substract(Value right) {
        return new ValReal(this.value.doubleValue() - right.value.doubleValue());
    }

    /**
     * A NaN on either side fails both tests, so the method reports 0, equal.
     */
    @Override
    public int compareTo(Value right) {
        if (this.value.doubleValue() < right.value.doubleValue()) {
            return -1;
        } else {
            if (this.value.doubleValue() > right.value.doubleValue()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns a draw in [0, 1) from nextDouble, whatever this value holds.
     */
    @Override
    public ValReal rand() {
        return new ValReal(Value.randomGenerator.nextDouble());
    }

    /**
     * Scales nextDouble into [this, upperBound): for bounds 2 and 4 a draw of 0.5 gives 2 + 2 *
     * 0.5 = 3. The upper bound is never reached.
     */
    @Override
    public ValReal rand(Value upperBound) {
        return new ValReal(this.value.doubleValue() + (upperBound.value.doubleValue() - this.value.doubleValue()) * Value.randomGenerator.nextDouble());
    }

    /**
     * Uses exact == on doubles, so a value computed as 0.1 + 0.2 is not equal to 0.3.
     */
    @Override
    public boolean equals(Object right) {
        return right instanceof Value && this.value.doubleValue() == ((Value) right).value.doubleValue();
    }

    @Override
    public ValReal clone() {
        return new ValReal(this);
    }

    @Override
    public String toString() {
        return this.value + "";
    }

    @Override
    public ValReal opposite() {
        return new ValReal(-this.value.doubleValue());
    }

    @Override
    public ValReal multiply(Number right) {
        return new ValReal(this.value.doubleValue() * right.doubleValue());
    }

}
