package jp.co.valvilio.api.rae.globalmemberinformation.model;

import java.io.Serializable;

/** Part of a global member's record; no field of it is read. */
public class UserAuth implements Serializable {
  private static final long serialVersionUID = 1L;
}
