// Stand-in for MobTech's SMSSDK (SMS sign-in service): only the country table lookup the app calls,
// holding the one country the app names (id "42", China, dialling code 86).
package cn.smssdk;

import java.util.HashMap;
import java.util.Map;

public class SMSSDK {
    private static final Map<String, String[]> COUNTRIES = new HashMap<>();

    static {
        COUNTRIES.put("42", new String[]{"中国", "86"});
    }

    /** The country's {name, dialling code}, or null for an id not in the table. */
    public static String[] getCountry(String id) {
        return COUNTRIES.get(id);
    }
}
