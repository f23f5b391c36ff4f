/*
 * Value backed by an int: every arithmetic method reads both operands through intValue and returns
 * a new ValInt instead of changing this one. Results wrap on overflow as plain Java int arithmetic
 * does, so MAX_VALUE plus 1 gives MIN_VALUE. Random draws come from the generator shared in Value.
 */
package ext.number;

public class ValInt extends Value {

    public static final ValInt MIN_VALUE = new ValInt(Integer.MIN_VALUE);
    public static final ValInt MAX_VALUE = new ValInt(Integer.MAX_VALUE);
    public static final ValInt ZERO = new ValInt(0);

    public ValInt(int value) {
        this.value = value;
    }

    public ValInt(ValInt src) {
        this(src.value.intValue());
    }

    @Override
    public ValInt add(Value right) {
        return new ValInt(this.value.intValue() + right.value.intValue());
    }

    @Override
    public ValInt substract(Value right) {
        return new ValInt(this.value.intValue() - right.value.intValue());
    }

    /**
     * The other operand is read through intValue, so a ValReal holding 2.7 compares equal to
     * ValInt 2.
     */
    @Override
    public int compareTo(Value right) {
        if (this.value.intValue() < right.value.intValue()) {
            return -1;
        } else {
            if (this.value.intValue() > right.value.intValue()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public ValInt rand() {
        return new ValInt(Value.randomGenerator.nextInt());
    }

    /**
     * Returns a value in [this, upperBound], both ends included: nextInt(n) yields 0..n-1, so for
     * 3 and 5 nextInt(3) gives 0..2 and the result 3..5. An upperBound below this makes n
     * non-positive, and nextInt then throws IllegalArgumentException.
     */
    @Override
    public ValInt rand(Value upperBound) {
        return new ValInt(this.value.intValue() + Value.randomGenerator.nextInt(upperBound.value.intValue() - this.value.intValue() + 1));
    }

    /**
     * Any Value counts as equal when its intValue matches, so ValInt 2 equals ValReal 2.9.
     */
    @Override
    public boolean equals(Object right) {
        return right instanceof Value && this.value.intValue() == ((Value) right).value.intValue();
    }

    @Override
    public ValInt clone() {
        return new ValInt(this);
    }

    @Override
    public String toString() {
        return this.value + "";
    }

    @Override
    public ValInt opposite() {
        return new ValInt(-this.value.intValue());
    }

    @Override
    public ValInt multiply(Number right) {
        return new ValInt(this.value.intValue() * right.intValue());
    }
}
