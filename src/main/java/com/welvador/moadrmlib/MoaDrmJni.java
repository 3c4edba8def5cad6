/*
 * Declares the Java entry points of the native moadrm library, which is loaded when the class is
 * first initialized. The native methods process an input string, read named result fields, fetch
 * and initialize a license, check whether a file is encrypted, and decrypt either a byte array or
 * a file. Each call except the encryption check returns a long status. Outputs come back through
 * the public fields of the small holder classes declared below, which the caller creates and
 * passes in.
 */
package com.welvador.moadrmlib;

public class MoaDrmJni {
	private final String TAG = "moadrm";
	private final String CLASS = "MoaDrmJni";
	private final boolean D = true;

	// moadrm.so 로딩
	static {
		// Runs once, on first use of the class, so the library is loaded before any native method
		// below can be called.
		try {
			System.loadLibrary("moadrm");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Process Field 요청
	public static final String kMoaDrmProcessResultUUID = "UUID";
	/**
	 * These keys are the field names passed to moadrmProcessResult.
	 * MoaDrmWrapper.getMoadrmProcessResult queries them in the order UUID, F_TYPE, DOWN_URL,
	 * DRM_ORD, S_ORD.
	 */
	public static final String kMoaDrmProcessResultFileType = "F_TYPE";
	public static final String kMoaDrmProcessResultDownloadUrl = "DOWN_URL";
	public static final String kMoaDrmProcessResultDrmOrderCode = "DRM_ORD";
	public static final String kMoaDrmProcessResultSellerOrderCode = "S_ORD";

	////////////////////////////////////////////////////////////
	// moadrm alg (SO connect)
	public static native void moadrmFinalize(); // finalize
	public static native long moadrmProcess(String strIEBL); // IEBL
	public static native long moadrmProcessResult(String strFieldName, moadrmProcessResultRtn rtn); // process field 가져오기
	public static native long moadrmLicense(String strDeviceId, moadrmLicenseRtn rtn); // license 가져오기
	public static native long moadrmInitializeForUse(String strEncryptionInfo, String strDeviceId, String strLicenseInfo, String strFileType, moadrmInitializeForUseRtn rtn); // license 초기화 처리
	public static native boolean moadrmIsEncrypt(String strFilePath); // 암호화 여부 확인
	public static native long moadrmDecryptMem(byte[] arrData, moadrmDecryptMemRtn rtn); // 스트림 변환
	public static native long moadrmFileDecrypt(String strSrcPath, moadrmFileDecryptRtn rtn); // 파일 변환

	////////////////////////////////////////////////////////////
	// moadrm alg Rtn	
	public static class moadrmProcessResultRtn {
		public byte[] arrFieldData;
	}
	public static class moadrmLicenseRtn {
		public byte[] arrLicense;
	}
	public static class moadrmInitializeForUseRtn {
		public byte[] arrLicense_New;
		public boolean IsSaveLicense_New;
		public int encryptCount;
	}
	public static class moadrmDecryptMemRtn {
		public byte[] arrDecryptData;
		public int length;
	}
	public static class moadrmFileDecryptRtn {
		public byte[] arrDecryptData;
		public int length;
	}


}
