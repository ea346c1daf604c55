package n4;

import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.*;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Picks the writer that matches the format and encodes with it.
 */
public final class e_2 implements g_2 {

    @Override
    public final BitMatrix a(String contents,
                        BarcodeFormat format,
                        EnumMap hints) throws h_2 {

        // Ordinals with no case (9, 12, 13 and any above 15) fall to the default and throw.
        Writer writer;
        // Switching on ordinal ties each case to the declaration order of BarcodeFormat, so reordering or
        // inserting constants remaps formats.
        switch (format.ordinal()) {
            case 0:
                writer = new AztecWriter();
                break;
            case 1:
                writer = new CodaBarWriter();
                break;
            case 2:
                writer = new Code39Writer();
                break;
            case 3:
                writer = new Code93Writer();
                break;
            case 4:
                writer = new Code128Writer();
                break;
            case 5:
                writer = new DataMatrixWriter();
                break;
            case 6:
                writer = new EAN8Writer();
                break;
            case 7:
                writer = new EAN13Writer();
                break;
            case 8:
                writer = new ITFWriter();
                break;
            case 10:
                writer = new PDF417Writer();
                break;
            case 11:
                writer = new QRCodeWriter();
                break;
            case 14:
                writer = new UPCAWriter();
                break;
            case 15:
                writer = new UPCEWriter();
                break;
            default:
                // Unchecked, so callers that only catch h_2 will not catch an unsupported format.
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // A fresh writer is built per call, so no writer state carries from one encode to the
        // next.
        // Width and height 0 give each writer's smallest size.
        try {
            return writer.encode(contents, format, 0, 0, hints);
        } catch (WriterException e) {
            throw new h_2(e.getMessage());
        }

    }

}
