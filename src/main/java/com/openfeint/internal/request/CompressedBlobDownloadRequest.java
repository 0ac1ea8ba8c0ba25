/*
 * Decompresses a downloaded blob before handing it to subclasses. onSuccess picks a decoding path
 * from CompressedBlobPostRequest.compressionMethod(), inflates the bytes where needed and passes
 * the result to onSuccessDecompress. An IOException during inflation is reported through onFailure
 * instead.
 */
package com.openfeint.internal.request;

import com.openfeint.internal.OpenFeintInternal;
import com.openfeint.internal.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import org.zalsalor.R;

public abstract class CompressedBlobDownloadRequest extends DownloadRequest {
	@Override
	protected final void onSuccess(byte[] blob) {
		// Decompress the result
		try {
			InputStream istream = new ByteArrayInputStream(blob);
			switch (CompressedBlobPostRequest.compressionMethod())
			{
			case LegacyHeaderless:
				istream = new InflaterInputStream(istream);
				blob = Util.toByteArray(istream);
				break;
			case Default:
				int matchingMagic = 0;
				// The header is checked only when the blob is longer than it. A shorter or equal
				// blob leaves matchingMagic below the header length and passes through unchanged.
				if (CompressedBlobPostRequest.MagicHeader.length < blob.length)
				{
					while (matchingMagic < CompressedBlobPostRequest.MagicHeader.length &&
						   CompressedBlobPostRequest.MagicHeader[matchingMagic] == blob[matchingMagic])
					{
						++matchingMagic;
					}
				}
				
				// Without a full header match the blob is treated as already uncompressed. For
				// example, with a 3-byte header where only the first 2 bytes match, the loop stops
				// at matchingMagic 2 and nothing is inflated.
				if (matchingMagic == CompressedBlobPostRequest.MagicHeader.length)
				{
					// Skip the magic header and the 4 bytes that follow it
					int offset = CompressedBlobPostRequest.MagicHeader.length + 4;
					istream = new ByteArrayInputStream(blob, offset, blob.length - offset);
					istream = new InflaterInputStream(istream);
					blob = Util.toByteArray(istream);
				}
				break;
			default:
				break;
			}
		} catch (IOException e) {
			onFailure(OpenFeintInternal.getRString(R.string.of_io_exception_on_download));
			return;			
		}

		// Reached only when no IOException occurred, so a download ends in exactly one of
		// onFailure or onSuccessDecompress.
		onSuccessDecompress(blob);
	}
	
	protected abstract void onSuccessDecompress(byte[] blob);

}
