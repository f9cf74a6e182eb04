/*
 * Tells whether a parent item sits directly under a fixed row of a card entry by going up two
 * levels in the form metadata; an unknown parent gives false.
 */
package kd.bos.metadata.form.rule;

import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.cardentry.CardEntryFixRowAp;

public class MBarItemActionUtil {
    protected static boolean insideOfFixedCard(FormMetadata metaData, String parentId){
        ControlAp<?> parentAp =metaData.getItem(parentId);
        if (parentAp != null){
            ControlAp<?> grandParentAp = metaData.getItem(parentAp.getParentId());
            if (grandParentAp instanceof CardEntryFixRowAp){
                return true;
            }
        }
        return false;
    }
}
