/*
 * Polynomial over a GaloisField, with coefficients stored highest degree first and leading zeros
 * removed. coefficients[0] is therefore nonzero unless the polynomial is zero. add XORs the
 * aligned coefficients. multiplyByMonomial scales each coefficient with the field and shifts the
 * result by appending zero slots. toString prints each coefficient as a power of a, using the
 * field's log table.
 */
package app.galois;

public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField galoisField, int[] iArr) {
        if (iArr.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = galoisField;
        int length = iArr.length;
        // For example, {0,0,3,1} stops with i at 2 and keeps {3,1}, while {0,0,0} becomes {0}, the
        // single form of zero. An array of length one, or one not starting with 0, is stored as
        // given without copying.
        if (length > 1 && iArr[0] == 0) {
            // strip leading zero coefficients
            int i = 1;
            while (i < length && iArr[i] == 0) {
                i++;
            }
            if (i == length) {
                this.coefficients = new int[]{0};
                return;
            }
            this.coefficients = new int[length - i];
            int[] iArr2 = this.coefficients;
            System.arraycopy(iArr, i, iArr2, 0, iArr2.length);
            return;
        }
        this.coefficients = iArr;
    }

    public final GaloisPolynomial add(GaloisPolynomial galoisPolynomial) {
        GaloisField galoisField = galoisPolynomial.field;
        GaloisField galoisField2 = this.field;
        if (!galoisField2.equals(galoisField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // A zero operand returns the other polynomial object itself, not a copy.
        if (isZero()) {
            return galoisPolynomial;
        }
        if (galoisPolynomial.isZero()) {
            return this;
        }
        int[] iArr = this.coefficients;
        int[] iArr2 = galoisPolynomial.coefficients;
        // The swap makes iArr the longer array, and the shorter one is aligned to its low-degree
        // end. For example, {1,2,3} plus {4,5} gives length 1 and the result {1, 2^4, 3^5} =
        // {1,6,6}.
        if (iArr.length <= iArr2.length) {
            int[] temp = iArr;
            iArr = iArr2;
            iArr2 = temp;
        }
        int[] iArr3 = new int[iArr.length];
        int length = iArr.length - iArr2.length;
        System.arraycopy(iArr, 0, iArr3, 0, length);
        for (int i = length; i < iArr.length; i++) {
            iArr3[i] = iArr2[i - length] ^ iArr[i];
        }
        // Any leading coefficients that cancel to 0 are stripped by the constructor.
        return new GaloisPolynomial(galoisField2, iArr3);
    }

    /**
     * This holds because the constructor leaves a leading zero only in the one-element zero
     * polynomial.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public final GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GaloisField galoisField = this.field;
        // Returns the field's shared zero polynomial instead of building a new one.
        if (coefficient == 0) {
            return galoisField.zero;
        }
        int[] iArr = this.coefficients;
        int length = iArr.length;
        // The extra degree slots stay 0, which shifts every term up by degree. For example, {2,1}
        // times c·x^2 gives {2·c, 1·c, 0, 0}, using the field's multiply.
        int[] iArr2 = new int[degree + length];
        for (int i = 0; i < length; i++) {
            iArr2[i] = galoisField.multiply(iArr[i], coefficient);
        }
        return new GaloisPolynomial(galoisField, iArr2);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder((this.coefficients.length - 1) * 8);
        int length = this.coefficients.length;
        while (true) {
            length--;
            if (length < 0) {
                break;
            }
            // length counts down as the current power of x, and the index counts up from the
            // front, since index 0 is the highest degree.
            int i = this.coefficients[(this.coefficients.length - 1) - length];
            if (i != 0) {
                if (i < 0) {
                    sb.append(" - ");
                    i = -i;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is printed only for the constant term. Other coefficients
                // print as a power of a taken from logTable, e.g. a log of 3 prints a^3.
                if (length == 0 || i != 1) {
                    GaloisField galoisField = this.field;
                    if (i == 0) {
                        throw new IllegalArgumentException();
                    }
                    int i2 = galoisField.logTable[i];
                    if (i2 == 0) {
                        sb.append('1');
                    } else if (i2 == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(i2);
                    }
                }
                if (length != 0) {
                    if (length == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(length);
                    }
                }
            }
        }
        return sb.toString();
    }
}
