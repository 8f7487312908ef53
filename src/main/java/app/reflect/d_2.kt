package app.reflect

interface d_2
