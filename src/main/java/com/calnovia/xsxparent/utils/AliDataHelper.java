/*
 * Flattens a structured paper response into one list of position groups. It walks each part, then
 * each subject in that part, then each group in the subject's pos_list, and appends every inner
 * list in that order. A null or empty list at any level is skipped, so the result is empty but
 * never null. The data argument itself must not be null.
 */
package com.calnovia.xsxparent.utils;

import com.calnovia.xsxparent.bean.PaperStructedResponse;

import java.util.ArrayList;
import java.util.List;

public class AliDataHelper {

    public static List<List<PaperStructedResponse.PosEntity>> getAiPosList(PaperStructedResponse.Data data) {
        List<List<PaperStructedResponse.PosEntity>> result = new ArrayList<>();
        List<PaperStructedResponse.Part_info> part_info1 = data.getPart_info();

        if (part_info1 != null && part_info1.size() > 0) {
            for (PaperStructedResponse.Part_info part_info11 : part_info1) {

                List<PaperStructedResponse.Subject_list> subject_list = part_info11.getSubject_list();
                if (subject_list != null && subject_list.size() > 0) {

                    for (PaperStructedResponse.Subject_list subject_list1 : subject_list) {

                        List<List<PaperStructedResponse.PosEntity>> pos_list = subject_list1.getPos_list();
                        if (pos_list != null && pos_list.size() > 0) {
                            for (List<PaperStructedResponse.PosEntity> posEntities : pos_list) {
                                // Example: two parts whose subjects hold 2 and 3 groups give 5
                                // entries, first part first; inner lists are added as-is, nulls
                                // included.
                                result.add(posEntities);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
