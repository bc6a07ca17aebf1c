/*
 * Packs formatted hits into one byte payload, with HitOwner.SEPARATOR between them, while keeping
 * the hit count and total size under configured limits. Callers offer hits through addHit until it
 * returns false, then take the bytes from getPayload.
 */
package tagmanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import common.Preconditions;

final class HitBatcher {
    private ByteArrayOutputStream currentBatch;
    private int hitCount;
    private final HitOwner owner;

    public HitBatcher(HitOwner hitOwner) {
        this.owner = hitOwner;
        this.currentBatch = new ByteArrayOutputStream();
    }

    public final byte[] getPayload() {
        return this.currentBatch.toByteArray();
    }

    /**
     * Returns false only when the hit would break the hit-count or byte limit. True means the hit
     * was dealt with: either appended, or reported as a format, size or write error and left out.
     */
    public final boolean addHit(Hit hit) {
        Preconditions.checkNotNull(hit);
        if (this.hitCount + 1 > DataLayer.getMaxHitsPerBatch()) {
            return false;
        }
        String formattedHit = this.owner.formatHit(hit, false);
        if (formattedHit == null) {
            this.owner.getLogger().reportHitError(hit, "Error formatting hit");
            return true;
        }
        byte[] bytes = formattedHit.getBytes();
        int length = bytes.length;
        if (length > DataLayer.getMaxHitSize()) {
            this.owner.getLogger().reportHitError(hit, "Hit size exceeds the maximum size limit");
            return true;
        }
        // Account for the separator written before every hit but the first
        if (this.currentBatch.size() > 0) {
            length++;
        }
        if (this.currentBatch.size() + length > ((Integer) Flags.maxBatchSize.get()).intValue()) {
            return false;
        }
        try {
            if (this.currentBatch.size() > 0) {
                this.currentBatch.write(HitOwner.SEPARATOR);
            }
            this.currentBatch.write(bytes);
            this.hitCount++;
            return true;
        } catch (IOException e) {
            this.owner.error("Failed to write payload when batching hits", e);
            return true;
        }
    }

    public final int getHitCount() {
        return this.hitCount;
    }
}
