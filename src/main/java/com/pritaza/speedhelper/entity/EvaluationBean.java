/*
 * Evaluation reply: code and info as strings plus the submitted star count and text; starCount is
 * an Integer, so it can be null.
 */
package com.pritaza.speedhelper.entity;

import java.io.Serializable;

/**
 * Function ：评价之后后台收到的数据
 */

public class EvaluationBean implements Serializable {
    private static final long serialVersionUID = 1L;
   public String code;
   public String info;
   public Evaluation evaluation;

   public class Evaluation implements Serializable {
        public Integer starCount;
        public String content;
    }
}
