/*
 * Opens a font file, checks its format tag, then walks the table directory to find the name table.
 * That table is read whole into a byte array and parsed with readUInt16At. The result is the first
 * record with name ID 4 on platform 1, or null. Header and directory reads are big-endian and
 * advance the shared file pointer.
 */
package com.km.nameart.textstyle.font;

import java.io.IOException;
import java.io.RandomAccessFile;

// Helper class to extract the font name from a TTF or OTF font.

class FontNameReader {
	/**
	 * Reassigned on every readFontName call and closed in its finally block, so calls on one
	 * instance must not overlap.
	 */
	private RandomAccessFile file = null;

	/**
	 * The high byte comes first: bytes 0x01, 0x02 give 258.
	 */
	private int readUInt16At(byte bs[], int offset) {
		return ((bs[offset] & 0xff) << 8) | (bs[offset + 1] & 0xff);
	}

	/**
	 * A short read throws, so readFontName returns null instead of parsing a truncated name table.
	 */
	private void readFully(byte bs[]) throws IOException {
		int len = file.read(bs);
		if (len != bs.length)
			throw new IOException();
	}

	private int readUInt8() throws IOException {
		return file.read() & 0xff;
	}

	private int readInt32() throws IOException {
		return (readUInt8() << 24) | (readUInt8() << 16) | (readUInt8() << 8)
				| readUInt8();
	}

	private int readUInt16() throws IOException {
		return (readUInt8() << 8) | readUInt8();
	}

	public String readFontName(String filename) {
		try {
			file = new RandomAccessFile(filename, "r");

			int formatTag = readInt32();
			if (formatTag != 0x74727565 && formatTag != 0x00010000)
				return null;

			int tableCount = readUInt16();
			// skip the remaining header fields
			readUInt16();
			readUInt16();
			readUInt16();

			for (int i = 0; i < tableCount; i++) {

				// read table entry
				int tag = readInt32();
				// Discards the table entry's checksum field.
				readInt32();
				int offset = readInt32();
				int length = readInt32();

				// look for the name table
				if (tag == 0x6e616d65) {
					byte data[] = new byte[length];
					file.seek(offset);
					readFully(data);

					// The name table stores its record count at byte 2 and the string storage
					// offset at byte 4. Records start at byte 6 and are 12 bytes each.
					int count = readUInt16At(data, 2);
					int stringOffset = readUInt16At(data, 4);

					// parse name map
					for (int j = 0; j < count; j++) {
						// For example, j = 2 gives pos 30.
						int pos = 6 + (j * 12);
						int platformID = readUInt16At(data, pos);
						
						int nameId = readUInt16At(data, pos + 6);
						if (nameId != 4)
							continue;

						if (platformID == 1) {
							int nameLength = readUInt16At(data, pos + 8);
							// String offsets are relative to the storage area, so stringOffset is
							// added to reach a position within data.
							int nameOffset = readUInt16At(data, pos + 10)
									+ stringOffset;

							if (nameOffset >= 0 && nameOffset + nameLength < length)
								return new String(data, nameOffset, nameLength);
						}
					}
				}
			}

		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (file != null)
					file.close();
			} catch (IOException e) {
			}
		}

		return null;
	}
}
