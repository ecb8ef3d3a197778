package com.alnoria.toefl.baofen.pigai;

public class SampleAnalysisBean {
}
