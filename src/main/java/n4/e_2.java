package n4;

import java.util.EnumMap;

import n2.c0_2;

import s4.j_2;
import s4.k_2;
import s4.l_2;
import s4.n_2;
import s4.q_2;

/**
 * Picks the writer that matches the format and encodes with it.
 */
public final class e_2 implements g_2 {

    @Override
    public final p4.b a(String contents,
                        a_2 format,
                        EnumMap hints) throws h_2 {

        // Ordinals with no case (9, 12, 13 and any above 15) fall to the default and throw.
        g_2 writer;
        // Switching on ordinal ties each case to the declaration order of a_2, so reordering or
        // inserting constants remaps formats.
        switch (format.ordinal()) {
            case 0:
                // The same class serves ordinals 0 and 5, set apart only by its constructor
                // argument.
                writer = new c0_2(2);
                break;
            case 1:
                writer = new s4.b();
                break;
            case 2:
                writer = new s4.f_2();
                break;
            case 3:
                writer = new s4.h_2();
                break;
            case 4:
                writer = new s4.d_2();
                break;
            case 5:
                writer = new c0_2(3);
                break;
            case 6:
                writer = new k_2();
                break;
            case 7:
                writer = new j_2();
                break;
            case 8:
                writer = new l_2();
                break;
            case 10:
                writer = new t4.a_2();
                break;
            case 11:
                writer = new v4.a_2();
                break;
            case 14:
                writer = new n_2();
                break;
            case 15:
                writer = new q_2();
                break;
            default:
                // Unchecked, so callers that only catch h_2 will not catch an unsupported format.
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // A fresh writer is built per call, so no writer state carries from one encode to the
        // next.
        return writer.a(contents, format, hints);

    }

}
