/*
 * Stores two compound entries, a snapshot and a status, under one root tag on an item stack. The
 * getters treat the root or entry as possibly absent and return null, while the setters write into
 * the root without a null check. Clearing the snapshot then drops the root from the stack once
 * nothing is left in it.
 */
package com.brararen.tfcheattreatment.heattreatment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class HeatTreatmentStackData {
    private static final String ROOT_TAG = "tfcheattreatment";
    private static final String SNAPSHOT_TAG = "snapshot";
    private static final String STATUS_TAG = "status";

    private HeatTreatmentStackData() {
    }

    @Nullable
    public static HeatTreatmentSnapshot getSnapshot(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT_TAG);
        // 10 is the compound tag type id
        if (root == null || !root.m_128425_(SNAPSHOT_TAG, 10)) {
            return null;
        }
        // Parsing of the stored compound is left to HeatTreatmentSnapshot.fromTag.
        return HeatTreatmentSnapshot.fromTag(root.m_128469_(SNAPSHOT_TAG));
    }

    public static void setSnapshot(ItemStack stack, HeatTreatmentSnapshot snapshot) {
        CompoundTag root = stack.m_41698_(ROOT_TAG);
        // Overwrites any snapshot already stored; a stored status is left untouched.
        root.m_128365_(SNAPSHOT_TAG, snapshot.toTag());
    }

    public static void clearSnapshot(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT_TAG);
        if (root != null) {
            root.m_128473_(SNAPSHOT_TAG);
            // The status shares this root, so the root may still be kept after the snapshot goes.
            cleanupRoot(stack, root);
        }
    }

    @Nullable
    public static HeatTreatmentStatus getStatus(ItemStack stack) {
        CompoundTag root = stack.m_41737_(ROOT_TAG);
        // Same type check as for the snapshot: the entry must be a compound, or null is returned.
        if (root == null || !root.m_128425_(STATUS_TAG, 10)) {
            return null;
        }
        return HeatTreatmentStatus.fromTag(root.m_128469_(STATUS_TAG));
    }

    public static void setStatus(ItemStack stack, HeatTreatmentStatus status) {
        CompoundTag root = stack.m_41698_(ROOT_TAG);
        root.m_128365_(STATUS_TAG, status.toTag());
    }

    /**
     * Runs after an entry is removed, so that a root with no entries left is dropped from the
     * stack.
     */
    private static void cleanupRoot(ItemStack stack, CompoundTag root) {
        if (root.m_128456_()) {
            stack.m_41749_(ROOT_TAG);
        }
    }
}
