/*
 * Static facade over MoaDrmJni. Most methods forward their arguments and return the native status
 * unchanged. getMoadrmProcessResult instead queries five named result fields one at a time and
 * converts each byte array into a String on a single result object. A nonzero status from any of
 * those queries stops the sequence and clears everything gathered so far.
 */
package com.welvador.moadrmlib;

import android.util.Log;

public class MoaDrmWrapper {
	private final String TAG = "moadrm";
	private final String CLASS = "MoaDrmWrapper";
	private final boolean D = true;

	// finalize
	public static void moadrmFinalize() {
		MoaDrmJni.moadrmFinalize();
	}

	// IEBL 처리 요청
	public static long moadrmProcess(String strIEBL) {
		return MoaDrmJni.moadrmProcess(strIEBL);
	}

	public static class getMoadrmProcessResultRtn {
		public String UUID;
		public String F_TYPE;
		public String DOWN_URL;
		public String DRM_ORD;
		public String S_ORD;
		
		/**
		 * Resets all five fields to empty strings, so fields that are absent or were cleared after
		 * a failure read as "" and not null.
		 */
		public void init()
		{
			UUID = "";
			F_TYPE = "";
			DOWN_URL = "";
			DRM_ORD = "";
			S_ORD = "";
		}
	}
	/**
	 * Fills rtn field by field and returns 0 only when all five lookups return 0. If a lookup
	 * fails, for example DOWN_URL returning 5, the UUID and F_TYPE values already set are wiped by
	 * init() and 5 is returned.
	 */
	public static long getMoadrmProcessResult(getMoadrmProcessResultRtn rtn) {
		rtn.init();
		long ret;
		
		// UUID field 값 가져오기
		MoaDrmJni.moadrmProcessResultRtn rtnTemp = new MoaDrmJni.moadrmProcessResultRtn();
		ret = MoaDrmJni.moadrmProcessResult(MoaDrmJni.kMoaDrmProcessResultUUID, rtnTemp);
		if( ret != 0 )
		{
			rtn.init();
			return ret;
		}
		// A null array is only logged and is not treated as a failure, so UUID stays "".
		if (rtnTemp.arrFieldData == null) {
			Log.v("moadrm", "arrFieldData is null");
		}
		// new String decodes the bytes with the platform default charset.
		if (rtnTemp.arrFieldData != null && rtnTemp.arrFieldData.length != 0)
			rtn.UUID = new String(rtnTemp.arrFieldData);
			
		// F_TYPE field 값 가져오기
		rtnTemp = new MoaDrmJni.moadrmProcessResultRtn();
		ret = MoaDrmJni.moadrmProcessResult(MoaDrmJni.kMoaDrmProcessResultFileType, rtnTemp);
		if( ret != 0)
		{
			rtn.init();
			return ret;
		}
		if (rtnTemp.arrFieldData != null && rtnTemp.arrFieldData.length != 0)
			rtn.F_TYPE = new String(rtnTemp.arrFieldData);		
		
		// DOWN_URL field 값 가져오기
		rtnTemp = new MoaDrmJni.moadrmProcessResultRtn();
		ret = MoaDrmJni.moadrmProcessResult(MoaDrmJni.kMoaDrmProcessResultDownloadUrl, rtnTemp);
		if( ret != 0)
		{
			rtn.init();
			return ret;
		}
		if (rtnTemp.arrFieldData != null && rtnTemp.arrFieldData.length != 0)
			rtn.DOWN_URL = new String(rtnTemp.arrFieldData);		
		
		// DRM_ORD field 값 가져오기
		rtnTemp = new MoaDrmJni.moadrmProcessResultRtn();
		ret = MoaDrmJni.moadrmProcessResult(MoaDrmJni.kMoaDrmProcessResultDrmOrderCode, rtnTemp);
		if( ret != 0)
		{
			rtn.init();
			return ret;
		}
		if (rtnTemp.arrFieldData != null && rtnTemp.arrFieldData.length != 0)
			rtn.DRM_ORD = new String(rtnTemp.arrFieldData);		
		
		// S_ORD field 값 가져오기
		rtnTemp = new MoaDrmJni.moadrmProcessResultRtn();
		ret = MoaDrmJni.moadrmProcessResult(MoaDrmJni.kMoaDrmProcessResultSellerOrderCode, rtnTemp);
		if( ret != 0)
		{
			rtn.init();
			return ret;
		}
		if (rtnTemp.arrFieldData != null && rtnTemp.arrFieldData.length != 0)
			rtn.S_ORD = new String(rtnTemp.arrFieldData);		
		
		// Reached only after every field lookup returned 0.
		return 0;
	}

	// license 가져오기
	public static long moadrmLicense(String strDeviceId, MoaDrmJni.moadrmLicenseRtn rtn) {
		return MoaDrmJni.moadrmLicense(strDeviceId, rtn);
	}
	
	// license 초기화 처리
	public static long moadrmInitializeForUse(String strEncryptionInfo,
			String strDeviceId, String strLicenseInfo, String strFileType,
			MoaDrmJni.moadrmInitializeForUseRtn rtn) {
		return MoaDrmJni.moadrmInitializeForUse(strEncryptionInfo, strDeviceId, strLicenseInfo, strFileType, rtn);
	}

	// 암호화 여부 확인
	public static boolean moadrmIsEncrypt(String strFilePath) {
		return MoaDrmJni.moadrmIsEncrypt(strFilePath);
	}

	// 스트림 변환
	public static long moadrmDecryptMem(byte[] arrData, MoaDrmJni.moadrmDecryptMemRtn rtn) {
		// The status and the contents of rtn come straight from the native call, with no checks
		// added here.
		return MoaDrmJni.moadrmDecryptMem(arrData, rtn);
	}

	// 파일 변환
	public static long moadrmFileDecrypt(String strSrcPath, MoaDrmJni.moadrmFileDecryptRtn rtn) {
		return MoaDrmJni.moadrmFileDecrypt(strSrcPath, rtn);
	}
	
	
}
