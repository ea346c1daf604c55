/*
 * One fixed-length byte row with a fill counter starting at zero.
 */
package barcode.encode;

public final class ByteBlock {
   public final byte[] data;
   public int used;

   public ByteBlock(int size) {
      data = new byte[size];
      used = 0;
   }
}
