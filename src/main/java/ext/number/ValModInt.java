/*
 * Int Value reduced by a class-wide modulus: the constructor stores value % MODULUS, and every
 * operation builds its result through that constructor, so each result is reduced when it is
 * created. MODULUS is static and shared by all instances. setModulus changes only values
 * constructed afterwards, and existing instances keep the numbers they already hold.
 */
package ext.number;

public class ValModInt extends Value {

    public static Integer MODULUS = Integer.MAX_VALUE;

    /**
     * ZERO is built when the class is initialised, under the default modulus.
     */
    public static final ValModInt ZERO = new ValModInt(0);

    public ValModInt(int value) {
        // Java's % keeps the sign of the dividend, so with modulus 5 the value -7 is stored as -2,
        // not 3. Stored values therefore lie between -(MODULUS-1) and MODULUS-1.
        this.value = value % MODULUS;
    }

    public ValModInt(ValModInt src) {
        this(src.value.intValue());
    }

    /**
     * The sum is formed in int before the constructor reduces it, so it wraps on int overflow
     * before the modulus is applied.
     */
    @Override
    public ValModInt add(Value right) {
        return new ValModInt(this.value.intValue() + right.value.intValue());
    }

    @Override
    public ValModInt substract(Value right) {
        return new ValModInt(this.value.intValue() - right.value.intValue());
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
    public ValModInt rand() {
        return new ValModInt(Value.randomGenerator.nextInt());
    }

    @Override
    public ValModInt rand(Value upperBound) {
        return new ValModInt(this.value.intValue() + Value.randomGenerator.nextInt(upperBound.value.intValue() - this.value.intValue() + 1));
    }

    @Override
    public boolean equals(Object right) {
        return right instanceof Value && this.value.intValue() == ((Value) right).value.intValue();
    }

    @Override
    public ValModInt clone() {
        return new ValModInt(this);
    }

    @Override
    public String toString() {
        return this.value + "";
    }

    /**
     * Rejects zero and negative moduli with a plain Exception, which also keeps the constructor's
     * % from dividing by zero.
     */
    public static void setModulus(int modulus) throws Exception {
        if (modulus <= 0) {
            throw new Exception("modulus must be greater than zero.");
        } else {
            MODULUS = modulus;
        }
    }

    @Override
    public ValModInt opposite() {
        return new ValModInt(-this.value.intValue());
    }

    @Override
    public ValModInt multiply(Number right) {
        return new ValModInt(this.value.intValue() * right.intValue());
    }

}
