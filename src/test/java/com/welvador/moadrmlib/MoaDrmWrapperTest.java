package com.welvador.moadrmlib;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoaDrmWrapperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		MoaDrmWrapper.moadrmFinalize();
	}

	@Test
	public void processGivesTheFiveFields() {
		assertEquals(0, MoaDrmWrapper.moadrmProcess("UUID=u-1\nF_TYPE=epub\nDOWN_URL=http://localhost/b\nDRM_ORD=d7\nS_ORD=s9\n"));
		MoaDrmWrapper.getMoadrmProcessResultRtn rtn = new MoaDrmWrapper.getMoadrmProcessResultRtn();
		assertEquals(0, MoaDrmWrapper.getMoadrmProcessResult(rtn));
		assertEquals("u-1", rtn.UUID);
		assertEquals("epub", rtn.F_TYPE);
		assertEquals("http://localhost/b", rtn.DOWN_URL);
		assertEquals("d7", rtn.DRM_ORD);
		assertEquals("s9", rtn.S_ORD);

		// No UUID line: UUID stays "" and is logged, the others are still read; an empty value gives "".
		ShadowLog.clear();
		assertEquals(0, MoaDrmWrapper.moadrmProcess("F_TYPE=\r\nDOWN_URL=u\r\nDRM_ORD=d\r\nS_ORD=s"));
		assertEquals(0, MoaDrmWrapper.getMoadrmProcessResult(rtn));
		assertEquals("", rtn.UUID);
		assertEquals("", rtn.F_TYPE);
		assertEquals("u", rtn.DOWN_URL);
		assertEquals("d", rtn.DRM_ORD);
		assertEquals("s", rtn.S_ORD);
		assertEquals("arrFieldData is null", ShadowLog.getLogsForTag("moadrm").get(0).msg);
	}

	@Test
	public void finalizeForgetsTheIebl() {
		MoaDrmWrapper.moadrmProcess("UUID=u\nF_TYPE=f\nDOWN_URL=d\nDRM_ORD=o\nS_ORD=s");
		MoaDrmWrapper.moadrmFinalize();
		MoaDrmWrapper.getMoadrmProcessResultRtn rtn = new MoaDrmWrapper.getMoadrmProcessResultRtn();
		assertNotEquals(0, MoaDrmWrapper.getMoadrmProcessResult(rtn));
		assertEquals("", rtn.UUID + rtn.F_TYPE + rtn.DOWN_URL + rtn.DRM_ORD + rtn.S_ORD);
	}

	@Test
	public void isEncryptChecksTheMarker() throws Exception {
		File encrypted = folder.newFile("a.drm");
		Files.write(encrypted.toPath(), "MOADRM\u0001\u0002".getBytes());
		File plain = folder.newFile("a.txt");
		Files.write(plain.toPath(), "plain text".getBytes());
		assertTrue(MoaDrmWrapper.moadrmIsEncrypt(encrypted.getPath()));
		assertFalse(MoaDrmWrapper.moadrmIsEncrypt(plain.getPath()));
	}

	@Test
	public void licenceAndDecryptionAreRefused() throws Exception {
		File encrypted = folder.newFile("b.drm");
		Files.write(encrypted.toPath(), "MOADRM data".getBytes());

		MoaDrmJni.moadrmLicenseRtn license = new MoaDrmJni.moadrmLicenseRtn();
		assertNotEquals(0, MoaDrmWrapper.moadrmLicense("device-1", license));
		assertNull(license.arrLicense);

		MoaDrmJni.moadrmInitializeForUseRtn init = new MoaDrmJni.moadrmInitializeForUseRtn();
		assertNotEquals(0, MoaDrmWrapper.moadrmInitializeForUse("info", "device-1", "licence", "epub", init));
		assertNull(init.arrLicense_New);

		MoaDrmJni.moadrmDecryptMemRtn mem = new MoaDrmJni.moadrmDecryptMemRtn();
		assertNotEquals(0, MoaDrmWrapper.moadrmDecryptMem(Files.readAllBytes(encrypted.toPath()), mem));
		assertNull(mem.arrDecryptData);

		MoaDrmJni.moadrmFileDecryptRtn file = new MoaDrmJni.moadrmFileDecryptRtn();
		assertNotEquals(0, MoaDrmWrapper.moadrmFileDecrypt(encrypted.getPath(), file));
		assertNull(file.arrDecryptData);
	}
}
