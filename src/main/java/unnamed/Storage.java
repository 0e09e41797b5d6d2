package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One record a name, in the phone's record store.
 */
public final class Storage {
	public static void save(String name, ByteArrayOutputStream data) throws Exception {
		byte[] bytes = data.toByteArray();
		RecordStore store = RecordStore.openRecordStore(name, true);
		// The store keeps one record. The first save adds record 1, and later saves overwrite it.
		if (store.getNumRecords() == 0) {
			store.addRecord(bytes, 0, bytes.length);
		} else {
			store.setRecord(1, bytes, 0, bytes.length);
		}
		store.closeRecordStore();
	}

	/** The saved record, or null if there is none. */
	public static byte[] load(String name) {
		try {
			// false does not create the store, so a missing store throws and gives null.
			RecordStore store = RecordStore.openRecordStore(name, false);
			byte[] bytes = store.getRecord(1);
			store.closeRecordStore();
			return bytes;
		} catch (Exception e) {
			return null;
		}
	}
}
