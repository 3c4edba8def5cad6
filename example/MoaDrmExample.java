/*
 * Runs an app's calls on the DRM library in order. It passes the IEBL file's text to moadrmProcess
 * and reads back five fields, then checks each further argument for encryption. It then licenses,
 * prepares and decrypts args[1] from memory and by path, and ends with moadrmFinalize. At least
 * two arguments are needed.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import com.welvador.moadrmlib.MoaDrmJni;
import com.welvador.moadrmlib.MoaDrmWrapper;

// Shows an app's calls on the library: MoaDrmExample <IEBL file> <file to check>...
public class MoaDrmExample {
	public static void main(String[] args) throws Exception {
		// IEBL 처리 요청
		long ret = MoaDrmWrapper.moadrmProcess(new String(Files.readAllBytes(Paths.get(args[0]))));
		System.out.println("moadrmProcess: " + ret);
		MoaDrmWrapper.getMoadrmProcessResultRtn rtn = new MoaDrmWrapper.getMoadrmProcessResultRtn();
		// The fields come from the IEBL given to moadrmProcess, so this call must follow it and
		// come before moadrmFinalize.
		ret = MoaDrmWrapper.getMoadrmProcessResult(rtn);
		if (ret != 0)
			System.out.println("getMoadrmProcessResult: " + ret);
		else
			System.out.println("UUID=" + rtn.UUID + " F_TYPE=" + rtn.F_TYPE + " DOWN_URL=" + rtn.DOWN_URL + " DRM_ORD=" + rtn.DRM_ORD + " S_ORD=" + rtn.S_ORD);

		// 암호화 여부 확인
		for (int i = 1; i < args.length; i++)
			System.out.println("moadrmIsEncrypt " + args[i] + ": " + MoaDrmWrapper.moadrmIsEncrypt(args[i]));

		// license, 스트림 변환, 파일 변환
		System.out.println("moadrmLicense: " + MoaDrmWrapper.moadrmLicense("device-1", new MoaDrmJni.moadrmLicenseRtn()));
		// Passes rtn's UUID and F_TYPE even when getMoadrmProcessResult failed.
		System.out.println("moadrmInitializeForUse: " + MoaDrmWrapper.moadrmInitializeForUse(rtn.UUID, "device-1", "", rtn.F_TYPE, new MoaDrmJni.moadrmInitializeForUseRtn()));
		System.out.println("moadrmDecryptMem: " + MoaDrmWrapper.moadrmDecryptMem(Files.readAllBytes(Paths.get(args[1])), new MoaDrmJni.moadrmDecryptMemRtn()));
		System.out.println("moadrmFileDecrypt: " + MoaDrmWrapper.moadrmFileDecrypt(args[1], new MoaDrmJni.moadrmFileDecryptRtn()));

		// finalize
		MoaDrmWrapper.moadrmFinalize();
	}
}
