package compare.config;

/**
 * Where a field is read: N_A, as a single value on its path; ANY_OCCURRENCE, in any element of the
 * arrays on its path.
 */
public enum FieldOccurrence {
  N_A,
  ANY_OCCURRENCE
}
