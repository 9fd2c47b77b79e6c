/*
 * Wraps a RandomAccessFile with one in-memory page of 4096 bytes. Reads and writes that fall
 * entirely inside the current page are served by array copies. Other reads and writes first flush
 * a dirty page and then go straight to the file. Each operation ends with seek, which moves and
 * refills the page once the logical pointer leaves it. maxPosition tracks the last byte index
 * reached by writes or setLength, and close flushes any pending page data.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PagedRandomAccessFile extends RandomAccessFile {
   private long maxPosition;
   private boolean dirty;
   private int blockBits;
   private long unitSize;
   private long pageStart;
   private long filePointer = 0L;
   private long pageEnd;
   private int bufferedBytes;
   private byte[] buffer;
   private long pageLength;

   public PagedRandomAccessFile(String name, String mode) throws FileNotFoundException {
      super(name, mode);
      // One page of 4096 bytes. pageEnd starts below pageStart, so the first read or write goes
      // to the file and the seek after it sets up the first page.
      this.unitSize = 4096L;
      this.pageLength = this.unitSize;
      this.buffer = new byte[(int)this.pageLength];
      this.pageEnd = -1L;
   }

   /**
    * Writes back only bufferedBytes from pageStart, moving the underlying file pointer just when
    * it is elsewhere.
    */
   private void flush() throws IOException {
      if(this.dirty) {
         if(super.getFilePointer() != this.pageStart) {
            super.seek(this.pageStart);
         }

         super.write(this.buffer, 0, this.bufferedBytes);
         this.dirty = false;
      }

   }

   /**
    * The count read from pageStart becomes bufferedBytes for the caller.
    */
   private int fillBuffer() throws IOException {
      super.seek(this.pageStart);
      this.dirty = false;
      return super.read(this.buffer);
   }

   /**
    * Returns its first argument unchanged; the bit count has no effect.
    */
   private long toLength(long longValue, int maxSegmentSizeBits) {
      return longValue;
   }

   public void close() throws IOException {
      this.flush();
      super.close();
   }

   public long getFilePointer() {
      // This is the logical position, which can differ from the underlying file pointer while page
      // data is in use.
      return this.filePointer;
   }

   public long length() {
      return this.toLength(1L + this.maxPosition, this.blockBits);
   }

   public int read(byte[] b) throws IOException {
      return this.read(b, 0, b.length);
   }

   public int read(byte[] b, int off, int len) throws IOException {
      int numBytes = len;
      long lastPosition = this.filePointer + (long)len - 1L;
      // Fast path: the whole range lies inside the page and within the data written so far.
      if(lastPosition <= this.pageEnd && lastPosition <= this.maxPosition) {
         System.arraycopy(this.buffer, (int)(this.filePointer - this.pageStart), b, off, len);
      } else {
         if(lastPosition > this.maxPosition) {
            numBytes = (int)(this.length() - this.filePointer + 1L);
         }

         this.flush();
         super.seek(this.filePointer);
         numBytes = super.read(b, off, numBytes);
         // Recomputed from the bytes actually read; a result of -1 counts as zero, so the pointer
         // does not move.
         lastPosition = this.filePointer + (long)Math.max(numBytes, 0) - 1L;
      }

      this.seek(lastPosition + 1L);
      return numBytes;
   }

   public void seek(long pos) throws IOException {
      // Moving within the current page window only updates the pointer; leaving it flushes and
      // sets up a new page.
      if(pos < this.pageStart || pos > this.pageEnd) {
         this.flush();
         if(pos >= 0L && pos <= this.maxPosition && this.maxPosition != 0L) {
            // The page start is aligned down to a multiple of 4096: pos 5000 gives pageStart 4096
            // and pageEnd 8191.
            this.pageStart = pos / this.unitSize * this.unitSize;
            this.bufferedBytes = this.fillBuffer();
         } else if((pos == 0L && this.maxPosition == 0L) || pos == this.maxPosition + 1L) {
            this.pageStart = pos;
            this.bufferedBytes = 0;
         }

         this.pageEnd = this.pageStart + this.pageLength - 1L;
      }

      this.filePointer = pos;
   }

   public void setLength(long newLength) throws IOException {
      if(newLength > 0L) {
         // maxPosition holds the last valid byte index; a length of zero or less maps to 0.
         this.maxPosition = newLength - 1L;
      } else {
         this.maxPosition = 0L;
      }

      super.setLength(newLength);
   }

   public void write(byte[] b) throws IOException {
      this.write(b, 0, b.length);
   }

   public void write(byte[] b, int off, int len) throws IOException {
      long lastPosition = this.filePointer + (long)len - 1L;
      if(lastPosition <= this.pageEnd) {
         System.arraycopy(b, off, this.buffer, (int)(this.filePointer - this.pageStart), len);
         this.dirty = true;
         // bufferedBytes grows to cover the highest offset written, so flush writes that far.
         this.bufferedBytes = Math.max(this.bufferedBytes, (int)(lastPosition - this.pageStart + 1L));
      } else {
         // A write that crosses the page end bypasses the buffer and goes straight to the file.
         this.flush();
         super.seek(this.filePointer);
         super.write(b, off, len);
      }

      if(lastPosition > this.maxPosition) {
         this.maxPosition = lastPosition;
      }

      this.seek(lastPosition + 1L);
   }
}
