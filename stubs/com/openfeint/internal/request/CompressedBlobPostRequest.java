// A stand-in for the score service's SDK (sign-in and leaderboard server not rebuilt: one local player, scores kept in memory).
package com.openfeint.internal.request;

import java.nio.charset.StandardCharsets;

public class CompressedBlobPostRequest {
	public enum CompressionMethod { Default, LegacyHeaderless }

	/** The method compressionMethod() answers; Default unless set. */
	public static CompressionMethod method = CompressionMethod.Default;
	public static byte[] MagicHeader = "OFZLHDR0".getBytes(StandardCharsets.US_ASCII);

	public static CompressionMethod compressionMethod() {
		return method;
	}
}
