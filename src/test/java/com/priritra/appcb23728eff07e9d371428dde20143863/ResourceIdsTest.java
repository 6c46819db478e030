/*
 * Walks each public field of every nested class of the app's R and the library module's R by
 * reflection. For each id the resources resolve, it checks that package, type and entry match the
 * app's package, the nested class and the field. Ids with no resource throw `NotFoundException`
 * and are skipped.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id of the two given R classes that has a resource resolves to that resource's own name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void givenIdsNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.priritra.appmodle.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    try {
                        res.getResourceName(id);
                    } catch (Resources.NotFoundException absent) {
                        continue;
                    }
                    // Both R classes must resolve under the app's own package. Dots in entry names
                    // become underscores, as in R field names, so "a.b" matches field `a_b`.
                    assertEquals(R.class.getPackage().getName() + ":" + type.getSimpleName() + "/" + field.getName(),
                            res.getResourcePackageName(id) + ":" + res.getResourceTypeName(id) + "/"
                                    + res.getResourceEntryName(id).replace('.', '_'));
                    found++;
                }
            }
        }
        // Requiring more than 600 resolved ids keeps the loop from passing when nothing resolves.
        assertTrue("resources found: " + found, found > 2 * 300);
    }
}
