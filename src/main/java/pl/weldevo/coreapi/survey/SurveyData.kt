package pl.weldevo.coreapi.survey

/** The answers of the survey, with the app they are about. */
data class SurveyData(val packageName: String, val answer1: String, val answer2: String)
