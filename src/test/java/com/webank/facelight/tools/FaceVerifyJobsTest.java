/*
 * Uses FaceVerifyExample.init to check the order of the SDK's parameter checks, and checks
 * IdentifyCardValidate, whose validate_effective returns the number itself when it is valid and
 * something else when not.
 */
package com.webank.facelight.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.webank.facelight.FaceVerifyExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face-verification part as its callers use it: the SDK's login pre-check, and the ID number check of FamilyAddActivity. */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyJobsTest {

    @Test
    public void initRefusesTheLicenceAfterTheFieldsItChecksFirst() {
        String good = FaceVerifyExample.init("张三", "IDA0001");
        assertTrue(good, good.startsWith("onLoginFailed 11001 传入keyLicence不可用") && good.endsWith("WBFaceErrorDomainParams)"));
        assertTrue(FaceVerifyExample.init("", "IDA0001").startsWith("onLoginFailed 11001"));
        assertEquals("onLoginFailed 11000 传入参数为空 (传入openApiAppId为空, WBFaceErrorDomainParams)", FaceVerifyExample.init("张三", ""));
    }

    @Test
    public void anIdNumberPassesOnlyWithItsLengthAndCheckDigit() {
        IdentifyCardValidate idc = new IdentifyCardValidate();
        assertEquals("320303199001011029", idc.validate_effective("320303199001011029"));
        // A final X, standing for ten, is accepted as a check digit.
        assertEquals("11010519491231002X", idc.validate_effective("11010519491231002X"));
        // The weighted sum of the valid number's first 17 digits is 157, 157 mod 11 is 3, and 3
        // maps to check digit 9, so ending in 8 must fail.
        assertNotEquals("320303199001011028", idc.validate_effective("320303199001011028"));
        // Seventeen digits must fail on length alone.
        assertNotEquals("32030319900101102", idc.validate_effective("32030319900101102"));
    }
}
