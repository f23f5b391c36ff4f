/*
 * Int Value kept as a non-negative remainder of a class-wide modulus: the constructor takes the
 * absolute value and then applies %, and every operation passes its raw int result through that
 * constructor. MODULUS is static and shared by all instances, and setModulus affects only values
 * created after the call. Comparison and equality read the stored numbers directly.
 */
package ext.number;

public class ValModPosInt extends Value {

    public static Integer MODULUS = Integer.MAX_VALUE;

    public static final ValModPosInt ZERO = new ValModPosInt(0);

    public ValModPosInt(int value) {
        // The sign is dropped before reducing, so with modulus 5 both -7 and 7 are stored as 2.
        this.value = Math.abs(value) % MODULUS;
    }

    public ValModPosInt(ValModPosInt src) {
        this(src.value.intValue());
    }

    @Override
    public ValModPosInt add(Value right) {
        return new ValModPosInt(this.value.intValue() + right.value.intValue());
    }

    /**
     * The difference goes through abs, so 3 minus 5 gives 2, the same as 5 minus 3.
     */
    @Override
    public ValModPosInt substract(Value right) {
        return new ValModPosInt(this.value.intValue() - right.value.intValue());
    }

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
    public ValModPosInt rand() {
        return new ValModPosInt(Value.randomGenerator.nextInt());
    }

    /**
     * The draw covers [this, upperBound] as in ValInt and is then reduced, so bounds above MODULUS
     * wrap back toward zero.
     */
    @Override
    public ValModPosInt rand(Value upperBound) {
        return new ValModPosInt(this.value.intValue() + Value.randomGenerator.nextInt(upperBound.value.intValue() - this.value.intValue() + 1));
    }

    @Override
    public boolean equals(Object right) {
        return right instanceof Value && this.value.intValue() == ((Value) right).value.intValue();
    }

    @Override
    public ValModPosInt clone() {
        return new ValModPosInt(this);
    }

    @Override
    public String toString() {
        return this.value + "";
    }

    /**
     * Zero and negative moduli are rejected, which also keeps the constructor's % from dividing by
     * zero.
     */
    public static void setModulus(int modulus) throws Exception {
        if (modulus <= 0) {
            throw new Exception("modulus must be greater than zero.");
        } else {
            MODULUS = modulus;
        }
    }

    /**
     * Negation is undone by abs in the constructor, so for a value built under the current
     * modulus, opposite returns an equal value.
     */
    @Override
    public ValModPosInt opposite() {
        return new ValModPosInt(-this.value.intValue());
    }

    @Override
    public ValModPosInt multiply(Number right) {
        return new ValModPosInt(this.value.intValue() * right.intValue());
    }

}
