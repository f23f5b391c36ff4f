/*
 * Value backed by a long, built like ValInt: each operation reads its operands through longValue
 * and returns a new ValLong, and results wrap on long overflow. Comparison and equality also go
 * through longValue, so a ValReal operand is truncated before it is compared. Bounded random draws
 * are made from nextLong by taking a remainder, not by calling a bounded generator method.
 */
package ext.number;

public class ValLong extends Value {

    public static final ValLong MIN_VALUE = new ValLong(Long.MIN_VALUE);
    public static final ValLong MAX_VALUE = new ValLong(Long.MAX_VALUE);
    public static final ValLong ZERO = new ValLong(0);

    public ValLong(long value) {
        this.value = value;
    }

    public ValLong(ValLong src) {
        this(src.value.longValue());
    }

    @Override
    public ValLong add(Value right) {
        return new ValLong(this.value.longValue() + right.value.longValue());
    }

    @Override
    public ValLong substract(Value right) {
        return new ValLong(this.value.longValue() - right.value.longValue());
    }

    @Override
    public int compareTo(Value right) {
        if (this.value.longValue() < right.value.longValue()) {
            return -1;
        } else {
            if (this.value.longValue() > right.value.longValue()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public ValLong rand() {
        return new ValLong(Value.randomGenerator.nextLong());
    }

    /**
     * Draws a long, makes it non-negative, reduces it by the width of the range and adds the lower
     * bound. For bounds 10 and 19 the width is 10, the remainder 0..9 and the result 10..19, so
     * both ends can be returned. upperBound should not be below this.
     */
    @Override
    public ValLong rand(Value upperBound) {
        final long upperBoundLong = upperBound.value.longValue();
        final long lowerBoundLong = this.value.longValue();

        final long nextRandomLong = Math.abs(Value.randomGenerator.nextLong());

        // The +1 counts both ends of the range; equal bounds give width 1 and always return the
        // lower bound.
        final long modulus = nextRandomLong % (upperBoundLong - lowerBoundLong + 1);
        return new ValLong(lowerBoundLong + modulus);
    }

    /**
     * Matches any Value whose longValue is the same, whatever its subclass.
     */
    @Override
    public boolean equals(Object right) {
        return right instanceof Value && this.value.longValue() == ((Value) right).value.longValue();
    }

    @Override
    public ValLong clone() {
        return new ValLong(this);
    }

    @Override
    public String toString() {
        return this.value + "";
    }

    @Override
    public ValLong opposite() {
        return new ValLong(-this.value.longValue());
    }

    @Override
    public ValLong multiply(Number right) {
        return new ValLong(this.value.longValue() * right.longValue());
    }
}
