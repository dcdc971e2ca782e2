/*
 * Computes the CRC-32 of a file's first size bytes in 4096-byte chunks; an IOException is logged
 * and gives 0.
 */
package com.velnelia.plugin.utils;

import com.tencent.qphone.base.util.QLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class CRCUtil {
	
	private final static String TAG = "CRCUtil";
	public static long computeFileCrc(String path, long size)
	{
		InputStream in = null;
		long ret = 0;
		byte[] buffer = new byte[4096];
		CRC32 crc32 = new CRC32();
		long hasRead = 0;
		int count = 0;
		long needRead = size;
		try
		{
			in = new FileInputStream(path);
			// Ends early at end of file, so a file shorter than size gives the CRC of the whole
			// file.
			while ((count = in.read(buffer)) > 0) {
				// Caps the chunk at the bytes still owed: for size 5000, reads give 4096 then at
				// most 904, stopping at 5000.
				if (needRead < count) {
					count = (int)needRead;
				}
				crc32.update(buffer, 0, count);
				hasRead += count;
				needRead = size-hasRead;
				if (needRead <= 0) {
					break;
				}
			}
			in.close();
			ret = crc32.getValue();
		}
		catch (IOException e)
		{
			QLog.w(TAG, QLog.USR, e.getMessage(), e);
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e1)
				{
				}
			}
			ret = 0;
		}
		return ret;
	}
}
