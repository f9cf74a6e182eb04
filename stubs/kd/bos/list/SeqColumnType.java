// Replaces the platform's kinds of sequence column in a list.
package kd.bos.list;

public enum SeqColumnType {
	EntitySeq, EntryEntitySeq
}
