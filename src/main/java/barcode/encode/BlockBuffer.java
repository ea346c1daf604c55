/*
 * Holds a fixed number of byte rows and turns them into a scaled, vertically flipped byte matrix.
 */
package barcode.encode;

public final class BlockBuffer {
   public int blockIndex;
   public final int blockCount;
   public final int blockSize;
   public final ByteBlock[] blocks;

   public BlockBuffer(int blockNum, int size) {
      final int eccBlockLen = 17;
      // Each row gets (size+4)*17+1 bytes, more than the blockSize of size*17.
      int alloc = (size + 4) * eccBlockLen + 1;

      blocks = new ByteBlock[blockNum];

      for (int i = 0; i < blocks.length; ++i) {
         blocks[i] = new ByteBlock(alloc);
      }

      blockSize = size * eccBlockLen;
      blockCount = blockNum;
      // -1 means no current block, so getCurrentBlock throws until a caller sets blockIndex to 0
      // or more.
      blockIndex = -1;
   }

   public ByteBlock getCurrentBlock() {
      return blocks[blockIndex];
   }

   // Scales every block horizontally by rectHeight and repeats it rectWidth times vertically, bottom row first.
   public byte[][] expandBlocks(final int rectHeight, final int rectWidth) {
      byte[][] result = new byte[blockCount * rectWidth][blockSize * rectHeight];

      for (int bmpY = 0; bmpY < blockCount * rectWidth; ++bmpY) {
         // Each output row is sized by the whole data array, so the rows preallocated in result
         // are replaced. Example: 2 blocks with rectWidth 3 give rows 0–2 from block 0, stored at
         // indexes 5, 4 and 3.
         byte[] outLine = new byte[blocks[bmpY / rectWidth].data.length * rectHeight];
         byte[] inLine = blocks[bmpY / rectWidth].data;

         for (int bmpX = 0; bmpX < inLine.length * rectHeight; ++bmpX) {
            outLine[bmpX] = inLine[bmpX / rectHeight];
         }

         result[blockCount * rectWidth - bmpY - 1] = outLine;
      }

      return result;
   }
}
