/*
 * Builds blobs by hand, hands them to a subclass of CompressedBlobDownloadRequest, and checks what
 * reaches onSuccessDecompress or onFailure. A blob that starts with the magic header and four more
 * bytes has its remainder inflated. Other blobs are passed on unchanged. Under LegacyHeaderless
 * the whole blob is inflated.
 */
package com.openfeint.internal.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalsalor.R;

/** A downloaded blob is inflated as the compression method says. */
@RunWith(RobolectricTestRunner.class)
public class CompressedBlobDownloadRequestTest {
	private static final byte[] DATA = "sheep in the meadow".getBytes();

	/**
	 * Joins its parts into one blob and calls onSuccess in the constructor, so body or failure is
	 * already set when construction returns.
	 */
	private static class Blob extends CompressedBlobDownloadRequest {
		byte[] body;
		String failure;

		Blob(byte[]... parts) throws Exception {
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			for (byte[] part : parts)
				blob.write(part);
			onSuccess(blob.toByteArray());
		}

		@Override
		protected void onSuccessDecompress(byte[] blob) {
			body = blob;
		}

		@Override
		protected void onFailure(String message) {
			failure = message;
		}
	}

	private static byte[] deflated() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
			deflater.write(DATA);
		}
		return out.toByteArray();
	}

	/**
	 * method is static, so a test that switches to LegacyHeaderless would otherwise leave it set
	 * for the tests after it.
	 */
	@After
	public void defaultMethod() {
		CompressedBlobPostRequest.method = CompressedBlobPostRequest.CompressionMethod.Default;
	}

	@Test
	public void inflatesAfterTheMagicHeader() throws Exception {
		assertArrayEquals(DATA, new Blob(CompressedBlobPostRequest.MagicHeader, new byte[4], deflated()).body);
	}

	@Test
	public void passesPlainBlobsOnAndFailsOnBadData() throws Exception {
		assertArrayEquals(DATA, new Blob(DATA).body);
		// The header alone, with nothing after it, comes through unchanged rather than failing.
		assertArrayEquals(CompressedBlobPostRequest.MagicHeader, new Blob(CompressedBlobPostRequest.MagicHeader).body);
		// Header and four bytes followed by data that was never deflated cannot be inflated, so
		// nothing is passed on and the download IO error text is reported.
		Blob bad = new Blob(CompressedBlobPostRequest.MagicHeader, new byte[4], DATA);
		assertNull(bad.body);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.of_io_exception_on_download), bad.failure);
	}

	@Test
	public void inflatesLegacyBlobsWhole() throws Exception {
		CompressedBlobPostRequest.method = CompressedBlobPostRequest.CompressionMethod.LegacyHeaderless;
		assertArrayEquals(DATA, new Blob(deflated()).body);
	}
}
