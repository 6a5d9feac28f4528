package com.norronia.yueyue.electric.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.norronia.yueyue.electric.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

@RunWith(AppTestRunner.class)
public class RequestSignerTest {

    @Test
    public void signIgnoresKeyOrderButNotValues() {
        Map<String, String> ab = new LinkedHashMap<>();
        ab.put("uid", "7");
        ab.put("p", "1");
        Map<String, String> ba = new LinkedHashMap<>();
        ba.put("p", "1");
        ba.put("uid", "7");
        String sign = RequestSigner.sign(ab);
        assertEquals(sign, RequestSigner.sign(ba));
        assertEquals(32, sign.length());

        ba.put("p", "2");
        assertNotEquals(sign, RequestSigner.sign(ba));
    }

    @Test
    public void addParamsLeavesOutNullValues() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", "13900000000");
        map.put("password", null);
        FormBody.Builder builder = new FormBody.Builder();
        RequestSigner.addParams(map, builder);
        FormBody body = builder.build();
        assertEquals(1, body.size());
        assertEquals("phone", body.name(0));
        assertEquals("13900000000", body.value(0));
    }
}
